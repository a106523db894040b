/*
 * A plain holder of 17 String fields describing one ingredient: its current and original name and
 * quantity, two substitutes with quantities, and separate Imperial and Cups values for the
 * ingredient and each substitute, plus metrics, recipe content and time strings. Each setter
 * stores the given reference and each getter returns it, so a field is null until set. The class
 * converts nothing between units and validates nothing, so every value is read back exactly as it
 * was set.
 */
package com.calredex.classic.Utils;

public class IngredientsGetterSetter {

	/**
	 * The "_Org" fields sit beside the working name and quantity, so both an original and a
	 * current value can be kept per ingredient. Only the setters change these fields, and the
	 * class links no field to another.
	 */
	private String _ingredientName_Org,_ingredientName,_substitute_1,_substitute_2,_ingredientQuantity,
	_substitute_1_Quantity,_substitute_2_Quantity,_ingredientMetrices,_ingredientQty_Org,
	recipeContent,recipeTime,_quantityImperial,_subs_1_Imperial,_subs_2_Imperial,
	_quantityCups,_subs_1_Cups,_subs_2_Cups;
	
	public String get_ingredientName_Org() {
		return _ingredientName_Org;
	}
	public void set_ingredientName_Org(String _ingredientName_Org) {
		this._ingredientName_Org = _ingredientName_Org;
	}
	public String get_ingredientName() {
		return _ingredientName;
	}
	public void set_ingredientName(String _ingredientName) {
		this._ingredientName = _ingredientName;
	}
	public String get_substitute_1() {
		return _substitute_1;
	}
	public void set_substitute_1(String _substitute_1) {
		this._substitute_1 = _substitute_1;
	}
	public String get_substitute_2() {
		return _substitute_2;
	}
	public void set_substitute_2(String _substitute_2) {
		this._substitute_2 = _substitute_2;
	}
	public String get_ingredientQuantity() {
		return _ingredientQuantity;
	}
	public void set_ingredientQuantity(String _ingredientQuantity) {
		this._ingredientQuantity = _ingredientQuantity;
	}
	public String get_substitute_1_Quantity() {
		return _substitute_1_Quantity;
	}
	public void set_substitute_1_Quantity(String _substitute_1_Quantity) {
		this._substitute_1_Quantity = _substitute_1_Quantity;
	}
	public String get_substitute_2_Quantity() {
		return _substitute_2_Quantity;
	}
	public void set_substitute_2_Quantity(String _substitute_2_Quantity) {
		this._substitute_2_Quantity = _substitute_2_Quantity;
	}
	public String get_ingredientMetrices() {
		return _ingredientMetrices;
	}
	public void set_ingredientMetrices(String _ingredientMetrices) {
		this._ingredientMetrices = _ingredientMetrices;
	}
	public String get_ingredientQty_Org() {
		return _ingredientQty_Org;
	}
	public void set_ingredientQty_Org(String _ingredientQty_Org) {
		this._ingredientQty_Org = _ingredientQty_Org;
	}
	public String getRecipeContent() {
		return recipeContent;
	}
	public void setRecipeContent(String recipeContent) {
		this.recipeContent = recipeContent;
	}
	public String getRecipeTime() {
		return recipeTime;
	}
	public void setRecipeTime(String recipeTime) {
		this.recipeTime = recipeTime;
	}
	/**
	 * The Imperial and Cups getters and setters hold their own strings, so setting one unit's
	 * quantity leaves the other units' values unchanged.
	 */
	public String get_quantityImperial() {
		return _quantityImperial;
	}
	public void set_quantityImperial(String _quantityImperial) {
		this._quantityImperial = _quantityImperial;
	}
	public String get_subs_1_Imperial() {
		return _subs_1_Imperial;
	}
	public void set_subs_1_Imperial(String _subs_1_Imperial) {
		this._subs_1_Imperial = _subs_1_Imperial;
	}
	public String get_subs_2_Imperial() {
		return _subs_2_Imperial;
	}
	public void set_subs_2_Imperial(String _subs_2_Imperial) {
		this._subs_2_Imperial = _subs_2_Imperial;
	}
	public String get_quantityCups() {
		return _quantityCups;
	}
	public void set_quantityCups(String _quantityCups) {
		this._quantityCups = _quantityCups;
	}
	public String get_subs_1_Cups() {
		return _subs_1_Cups;
	}
	public void set_subs_1_Cups(String _subs_1_Cups) {
		this._subs_1_Cups = _subs_1_Cups;
	}
	public String get_subs_2_Cups() {
		return _subs_2_Cups;
	}
	public void set_subs_2_Cups(String _subs_2_Cups) {
		this._subs_2_Cups = _subs_2_Cups;
	}
	
	
}
