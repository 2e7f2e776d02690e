-- The active categories linked to a category (the one parameter), by the link's weight.
-- category_items.type 2 (GridTileClassificator.GRID_TYPE_CATEGORY) links a category.
SELECT c.*, c.id AS _id
FROM category_items ci JOIN categories c ON c.id = ci.item
WHERE ci.parent = ? AND ci.type = 2 AND c.is_active = 1
ORDER BY ci.weight