-- Featured applications for the hero pager, with the title of a category that holds each one.
-- category_items.type 0 or 1 (GridTileClassificator.GRID_TYPE_APPLICATION) links an application,
-- 2 (GRID_TYPE_CATEGORY) a category; categories.type 2 is a category, 3 (GRID_TYPE_PACKAGE) a package.
SELECT a.id, a.id AS _id, a.title, a.background,
    (SELECT c.title FROM category_items ci JOIN categories c ON c.id = ci.parent
        WHERE ci.item = a.id AND ci.type IN (0, 1) AND c.type = 2 AND c.is_active = 1
        ORDER BY c.weight LIMIT 1) AS category_title
FROM applications a
WHERE a.is_active = 1 AND a.is_featured = 1
ORDER BY a.featured_weight