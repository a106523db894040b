/*
 * Gathers the SQLite table and column names as string constants so that queries elsewhere share
 * one spelling. Several groups reuse the same column strings under different constant names, and
 * some near-identical names differ by a letter. The string value, not the constant name, decides
 * which column a query touches.
 */
package com.calredex.classic.Utils;

public class TableConstants {

	/**
	 * SQLite compares table names without regard to case, so the upper-case INGREDIENTS names the
	 * same table whatever case a query uses.
	 */
	public static final String TABLE_INGREDIENTS = "INGREDIENTS";
	public static final String TABLE_RECIPEE_INGREDIENTS = "recipee_ingredients";
	public static final String TABLE_STEPS = "steps";
	
	
	/*
	 ***********************************************************
	 * 							 
	 *	 Column name of  the   		Ingredients Table   
	 ************************************************************    
	 */	
	public static final String COLUMN_INGREDIENT_ID                  ="ingredients_id";
	/**
	 * COLUMN_INGREDIENT_ID and COLUMN_INGREDIENT_NAME hold the same strings as
	 * COLUMN_INGREDIENTS_ID and COLUMN_INGREDIENTS_NAME below, so either constant reaches the same
	 * column.
	 */
	public static final String COLUMN_INGREDIENT_NAME                ="ingredients_name";
	public static final String COLUMN_INGREDIENT_QUANTITY            ="ingredients_quantity";
	public static final String COLUMN_ALTERNATE_1_INGREDIENT_QUANTITY="alternate_1_ingredient_quantity";
	public static final String COLUMN_ALTERNATE_2_INGREDIENT_QUANTITY="alternate_2_ingredient_quantity";
	public static final String COLUMN_SUBSTITUTE_ID_1                ="substitute_id_1";
	public static final String COLUMN_SUBSTITUTE_ID_2                ="substitute_id_2";


	/*
	 ***********************************************************
	 * 							 
	 *	 Column name of  the   		Ingredients db   
	 ************************************************************    
	 */	
	public static final String COLUMN_INGREDIENTS_ID                         ="ingredients_id";
	public static final String COLUMN_INGREDIENTS_IMPERIAL                   ="ingredient_in_imperial";
	public static final String COLUMN_INGREDIENTS_NAME                       ="ingredients_name";
	public static final String COLUMN_INGREDIENTS_CUPS                       ="ingredient_in_cups";
	/**
	 * The ingredients key to a recipe is "recipee_id", while the steps and chapter groups use
	 * "recipees_id", so these constants are not interchangeable.
	 */
	public static final String COLUMN_INGREDIENTS_RECIPEES_ID                ="recipee_id";
	public static final String COLUMN_INGREDIENTS_METRICES                   ="ingredients_metrices";
	public static final String COLUMN_ALTERNATE_1_IMPERIAL                   ="alternate_ingredient1_in_imperial";
	public static final String COLUMN_ALTERNATE_1_CUPS                       ="alternate_ingredient1_in_cups";
	public static final String COLUMN_ALTERNATE_2_IMPERIAL                   ="alternate_ingredient2_in_imperial";
	public static final String COLUMN_ALTERNATE_2_CUPS                       ="alternate_ingredient2_in_cups";

	/*
	 ***********************************************************
	 * 							 
	 *	 Column name of  the      steps Table
	 ************************************************************    
	 */	

	public static final String COLUMN_STEPS_ID         	="steps_id";
	public static final String   COLUMN_STEPS_PIC       ="steps_pic";
	public static final String   COLUMN_STEPS_DESC      ="steps_desc";
	/**
	 * This is the same string as COLUMN_RECIPEES_ID in the chapter group, so steps rows and
	 * chapter rows name their recipe key alike.
	 */
	public static final String   COLUMN_STEPS_RECIPEES_ID="recipees_id";
	/**
	 * Four fixed timer columns, numbered 1 to 4, give each step row room for four timer values.
	 */
	public static final String   COLUMN_STEPS_TIMER_1   ="steps_time_1";
	public static final String   COLUMN_STEPS_TIMER_2  	="steps_time_2";
	public static final String   COLUMN_STEPS_TIMER_3  	="steps_time_3";
	public static final String   COLUMN_STEPS_TIMER_4  	="steps_time_4";
	public static final String   COLUMN_STEPS_VIDEO  	="steps_video";
	public static final String   COLUMN_STEPS_AUDiO  	="steps_audio";

	/*
	 ***********************************************************
	 * 							 
	 *	 Column name of  the    	Chapter Table
	 ************************************************************    
	 */	

	public static final String   COLUMN_CHAPTER_ID                  ="chapter_id";
	/**
	 * The constant is spelled ColUMN_RECIPE_NAME and must be referenced with that casing.
	 */
	public static final String   ColUMN_RECIPE_NAME                 ="recipees_name";
	public static final String   COLUMN_RECIPEES_ID                 ="recipees_id";
	public static final String   COLUMN_CHAPTER_NAME                ="chapter_name";
	public static final String   COLUMN_RECIPE_PIC                  ="recipee_pic";
	public static final String   COLUMN_RECIPE_INTRO                ="recipees_intro";
	public static final String   COLUMN_RECIPE_VIDEO                ="recipee_video";
	/**
	 * The constant name says launch mode, but the column it names is recipe_launch_status.
	 */
	public static final String   COLUMN_LAUNCH_MODE                 ="recipe_launch_status";


}
