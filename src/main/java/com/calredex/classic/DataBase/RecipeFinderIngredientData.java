package com.calredex.classic.DataBase;

/**
 * Plain holder for a cupboard ingredient's name.
 */
public class RecipeFinderIngredientData {
	public String ingredientName;

	public void setIngredientName(String ingredientName) {
		this.ingredientName = ingredientName;
	}

}
