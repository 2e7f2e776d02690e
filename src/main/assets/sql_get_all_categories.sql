-- Active categories by weight: categories.type 2 is GridTileClassificator.GRID_TYPE_CATEGORY.
SELECT *, id AS _id FROM categories WHERE is_active = 1 AND type = 2 ORDER BY weight