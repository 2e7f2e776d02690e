-- Active packages by weight: categories.type 3 is GridTileClassificator.GRID_TYPE_PACKAGE.
SELECT *, id AS _id FROM categories WHERE is_active = 1 AND type = 3 ORDER BY weight