CREATE TABLE chapter (
  chapter_id INTEGER,
  chapter_name TEXT,
  chapter_pic TEXT
);

CREATE TABLE recipe (
  chapter_id INTEGER,
  recipees_id INTEGER,
  recipees_name TEXT,
  recipees_intro TEXT,
  recipee_pic TEXT,
  recipee_video TEXT,
  recipe_launch_status TEXT
);

CREATE TABLE recipee_ingredients (
  ingredients_id INTEGER,
  recipee_id INTEGER,
  chapter_id INTEGER,
  ingredients_name TEXT,
  ingredients_quantity TEXT,
  ingredients_metrices TEXT,
  ingredient_in_imperial TEXT,
  ingredient_in_cups TEXT,
  substitute_id_1 TEXT,
  substitute_id_2 TEXT,
  alternate_1_ingredient_quantity TEXT,
  alternate_2_ingredient_quantity TEXT,
  alternate_ingredient1_in_imperial TEXT,
  alternate_ingredient1_in_cups TEXT,
  alternate_ingredient2_in_imperial TEXT,
  alternate_ingredient2_in_cups TEXT
);

CREATE TABLE steps (
  steps_id INTEGER,
  recipees_id INTEGER,
  chapter_id INTEGER,
  steps_desc TEXT,
  steps_pic TEXT,
  steps_time_1 TEXT,
  steps_time_2 TEXT,
  steps_time_3 TEXT,
  steps_time_4 TEXT,
  steps_video TEXT,
  steps_audio TEXT
);

INSERT INTO chapter VALUES (1, 'The Basics', 'chapter_1.jpg');
INSERT INTO chapter VALUES (2, 'Cakes', 'chapter_2.jpg');
INSERT INTO chapter VALUES (3, 'Bonus Video Chapter!', 'chapter_3.jpg');

INSERT INTO recipe VALUES (1, 1, 'Butter Biscuits', 'Crisp little biscuits from three things in the cupboard.', 'basics_1.jpg', '', 'yes');
INSERT INTO recipe VALUES (1, 2, 'Quick Scones', 'Soft scones that are mixed and baked in half an hour.', 'basics_2.jpg', '', 'no');
INSERT INTO recipe VALUES (2, 3, 'Lemon Sponge', 'A light sponge with a fresh lemon taste.', 'cake_1.jpg', '', 'yes');
INSERT INTO recipe VALUES (2, 4, 'Cocoa Loaf Cake', 'A dark, moist loaf cake to slice and share.', 'cake_2.jpg', '', 'yes');
INSERT INTO recipe VALUES (3, 5, 'Piping Swirls', 'Watch how to pipe neat swirls on top of small cakes.', 'bonus_1.jpg', 'piping_demo', 'yes');
INSERT INTO recipe VALUES (3, 6, 'Folding In', 'Watch how to fold flour into a batter gently.', 'bonus_2.jpg', 'folding_demo', 'yes');

-- Butter Biscuits (chapter 1, recipe 1)
INSERT INTO recipee_ingredients VALUES (1, 1, 1, 'plain flour', '225g', 'g', '8oz', '1 3/4 cups', 'self-raising flour', '', '225g', '', '8oz', '1 3/4 cups', '', '');
INSERT INTO recipee_ingredients VALUES (2, 1, 1, 'caster sugar', '100g', 'g', '3 1/2oz', '1/2 cup', 'golden caster sugar', 'icing sugar', '100g', '110g', '3 1/2oz', '1/2 cup', '4oz', '1 cup');
INSERT INTO recipee_ingredients VALUES (3, 1, 1, 'unsalted butter', '150g', 'g', '5oz', '2/3 cup', 'salted butter', '', '150g', '', '5oz', '2/3 cup', '', '');
-- Quick Scones (chapter 1, recipe 2)
INSERT INTO recipee_ingredients VALUES (4, 2, 1, 'self-raising flour', '225g', 'g', '8oz', '1 3/4 cups', 'plain flour', '', '225g', '', '8oz', '1 3/4 cups', '', '');
INSERT INTO recipee_ingredients VALUES (5, 2, 1, 'unsalted butter', '50g', 'g', '2oz', '1/4 cup', '', '', '', '', '', '', '', '');
INSERT INTO recipee_ingredients VALUES (6, 2, 1, 'whole milk', '150ml', 'ml', '5fl oz', '2/3 cup', 'skimmed milk', 'single cream', '150ml', '140ml', '5fl oz', '2/3 cup', '4 3/4fl oz', '1/2 cup');
INSERT INTO recipee_ingredients VALUES (7, 2, 1, 'baking powder', '5g', 'g', '1/6oz', '1 tsp', '', '', '', '', '', '', '', '');
-- Lemon Sponge (chapter 2, recipe 3)
INSERT INTO recipee_ingredients VALUES (8, 3, 2, 'self-raising flour', '175g', 'g', '6oz', '1 1/3 cups', '', '', '', '', '', '', '', '');
INSERT INTO recipee_ingredients VALUES (9, 3, 2, 'caster sugar', '175g', 'g', '6oz', '3/4 cup', 'golden caster sugar', '', '175g', '', '6oz', '3/4 cup', '', '');
INSERT INTO recipee_ingredients VALUES (10, 3, 2, 'eggs', '3 large', 'whole', '3 large', '3 large', '', '', '', '', '', '', '', '');
INSERT INTO recipee_ingredients VALUES (11, 3, 2, 'unsalted butter', '175g', 'g', '6oz', '3/4 cup', 'salted butter', 'vegetable oil', '175g', '150ml', '6oz', '3/4 cup', '5fl oz', '2/3 cup');
INSERT INTO recipee_ingredients VALUES (12, 3, 2, 'lemon', '1 zested', 'whole', '1 zested', '1 zested', '', '', '', '', '', '', '', '');
-- Cocoa Loaf Cake (chapter 2, recipe 4)
INSERT INTO recipee_ingredients VALUES (13, 4, 2, 'plain flour', '150g', 'g', '5oz', '1 1/4 cups', '', '', '', '', '', '', '', '');
INSERT INTO recipee_ingredients VALUES (14, 4, 2, 'light muscovado sugar', '150g', 'g', '5oz', '3/4 cup', 'dark muscovado sugar', 'caster sugar', '150g', '150g', '5oz', '3/4 cup', '5oz', '2/3 cup');
INSERT INTO recipee_ingredients VALUES (15, 4, 2, 'cocoa powder', '40g', 'g', '1 1/2oz', '1/3 cup', '', '', '', '', '', '', '', '');
INSERT INTO recipee_ingredients VALUES (16, 4, 2, 'eggs', '2 large', 'whole', '2 large', '2 large', '', '', '', '', '', '', '', '');
INSERT INTO recipee_ingredients VALUES (17, 4, 2, 'vegetable oil', '120ml', 'ml', '4fl oz', '1/2 cup', 'unsalted butter', '', '125g', '', '4 1/2oz', '1/2 cup', '', '');

-- Butter Biscuits: the last step has no timer.
INSERT INTO steps VALUES (1, 1, 1, 'Rub the butter into the flour and sugar until it looks like fine crumbs.', '', '', '', '', '', '', '');
INSERT INTO steps VALUES (2, 1, 1, 'Press the dough together, cut into rounds and bake until pale gold.', '', '2 mins', '', '', '', '', '');
INSERT INTO steps VALUES (3, 1, 1, 'Leave the biscuits on a rack to cool, then enjoy.', '', '', '', '', '', '', '');
-- Quick Scones
INSERT INTO steps VALUES (4, 2, 1, 'Mix the flour and baking powder, then rub in the butter.', '', '', '', '', '', '', '');
INSERT INTO steps VALUES (5, 2, 1, 'Stir in the milk to a soft dough, pat it out and cut into rounds.', '', '1 mins', '', '', '', '', '');
INSERT INTO steps VALUES (6, 2, 1, 'Bake until risen and golden, then serve warm.', '', '', '', '', '', '', '');
-- Lemon Sponge: the last step has a timer.
INSERT INTO steps VALUES (7, 3, 2, 'Beat the butter and sugar until pale and fluffy.', '', '2 mins', '', '', '', '', '');
INSERT INTO steps VALUES (8, 3, 2, 'Beat in the eggs one at a time, then fold in the flour and lemon zest.', '', '', '', '', '', '', '');
INSERT INTO steps VALUES (9, 3, 2, 'Spoon into a lined tin and bake until a skewer comes out clean.', '', '25 mins', '', '', '', '', '');
-- Cocoa Loaf Cake
INSERT INTO steps VALUES (10, 4, 2, 'Whisk the eggs, sugar and oil together in a large bowl.', '', '1 mins', '', '', '', '', '');
INSERT INTO steps VALUES (11, 4, 2, 'Sift in the flour and cocoa and stir until smooth.', '', '', '', '', '', '', '');
INSERT INTO steps VALUES (12, 4, 2, 'Pour into a loaf tin and bake, then cool before slicing.', '', '', '', '', '', '', '');
