-- The active applications of a category (the one parameter), with the link's weight.
-- category_items.type 0 or 1 (GridTileClassificator.GRID_TYPE_APPLICATION) links an application.
SELECT a.id, a.id AS _id, a.title, a.developer, a.description, a.android_app_link,
    a.apk_package_name, a.apk_url, a.icon, a.background, ci.weight AS weight
FROM category_items ci JOIN applications a ON a.id = ci.item
WHERE ci.parent = ? AND ci.type IN (0, 1) AND a.is_active = 1
ORDER BY ci.weight