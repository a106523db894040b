/*
 * A plain holder for one recipe result: the chapter id and recipe id as ints (0 until set) and the
 * intro, name and picture as Strings (null until set). It has no logic beyond storing and
 * returning them.
 */
package com.calredex.classic.Utils;

public class RecipeResultGetterSetter {
private int chapterId,recipeID;
private String recipe_Intro,recipe_Name,recipePic;

public int getRecipeID() {
	return recipeID;
}

public void setRecipeID(int recipeID) {
	this.recipeID = recipeID;
}

public String getRecipePic() {
	return recipePic;
}

public void setRecipePic(String recipePic) {
	this.recipePic = recipePic;
}

public String getRecipe_Name() {
	return recipe_Name;
}

public void setRecipe_Name(String recipe_Name) {
	this.recipe_Name = recipe_Name;
}

public String getRecipe_Intro() {
	return recipe_Intro;
}

public void setRecipe_Intro(String recipe_Intro) {
	this.recipe_Intro = recipe_Intro;
}

public int getChapterId() {
	return chapterId;
}

public void setChapterId(int chapterId) {
	this.chapterId = chapterId;
}

}
