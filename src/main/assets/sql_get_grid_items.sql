-- The main grid's tiles by weight.
SELECT *, id AS _id FROM grid ORDER BY weight