-- The active banners of a category (the one parameter), with the link's weight.
SELECT b.id AS banner_id, b.id AS _id, cb.weight AS banner_weight, b.image AS banner_image,
    b.button_text, b.subtitle, b.points, b.type, b.title
FROM category_banners cb JOIN banners b ON b.id = cb.item
WHERE cb.parent = ? AND b.is_active = 1
ORDER BY cb.weight