-- The bottom strip by weight: a banner, or a celebrity (a categories row); the id that a row
-- lacks is -1.
SELECT s.id AS _id, s.weight, IFNULL(s.banner_id, -1) AS banner_id, IFNULL(s.category_id, -1) AS category_id,
    IFNULL(b.image, c.image) AS image, b.type, IFNULL(b.title, c.title) AS title, b.subtitle,
    IFNULL(b.button_text, c.button_text) AS button_text, b.points, c.short_description
FROM suggestions s
LEFT JOIN banners b ON b.id = s.banner_id AND b.is_active = 1
LEFT JOIN categories c ON c.id = s.category_id AND c.is_active = 1
WHERE b.id IS NOT NULL OR c.id IS NOT NULL
ORDER BY s.weight