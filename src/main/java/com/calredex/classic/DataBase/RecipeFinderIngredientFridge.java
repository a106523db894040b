/*
 * Plain holder pairing a fridge ingredient's name with its integer id; the fields stay null and 0
 * until the setters run.
 */
package com.calredex.classic.DataBase;

public class RecipeFinderIngredientFridge {
	private String ingName_Fridge;
	private int ingID_Fridge;

	public String getIngName_Fridge() {
		return ingName_Fridge;
	}

	public void setIngName_Fridge(String ingName_Fridge) {
		this.ingName_Fridge = ingName_Fridge;
	}

	public int getIngID_Fridge() {
		return ingID_Fridge;
	}

	public void setIngID_Fridge(int ingID_Fridge) {
		this.ingID_Fridge = ingID_Fridge;
	}

}
