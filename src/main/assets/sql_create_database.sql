CREATE TABLE applications (
    id INTEGER PRIMARY KEY,
    title TEXT,
    developer TEXT,
    description TEXT,
    android_app_link TEXT,
    apk_package_name TEXT,
    apk_url TEXT,
    icon TEXT,
    background TEXT,
    is_active INTEGER DEFAULT 1,
    is_featured INTEGER DEFAULT 0,
    featured_weight INTEGER DEFAULT 0,
    show_in_widget INTEGER DEFAULT 0,
    weight INTEGER DEFAULT 0
);
CREATE TABLE application_screenshots (
    id INTEGER PRIMARY KEY,
    application INTEGER,
    icon TEXT,
    weight INTEGER DEFAULT 0
);
CREATE TABLE banners (
    id INTEGER PRIMARY KEY,
    title TEXT,
    type INTEGER,
    url TEXT,
    description TEXT,
    image TEXT,
    weight INTEGER DEFAULT 0,
    is_active INTEGER DEFAULT 1,
    is_middle_position INTEGER DEFAULT 0,
    button_text TEXT,
    subtitle TEXT,
    points TEXT
);
CREATE TABLE categories (
    id INTEGER PRIMARY KEY,
    type INTEGER,
    title TEXT,
    button_text TEXT,
    description TEXT,
    short_description TEXT,
    image TEXT,
    small_image TEXT,
    big_image TEXT,
    is_active INTEGER DEFAULT 1,
    weight INTEGER DEFAULT 0
);
CREATE TABLE category_items (
    parent INTEGER,
    item INTEGER,
    type INTEGER DEFAULT 0,
    weight INTEGER DEFAULT 0,
    PRIMARY KEY (parent, item, type)
);
CREATE TABLE category_banners (
    parent INTEGER,
    item INTEGER,
    weight INTEGER DEFAULT 0,
    PRIMARY KEY (parent, item)
);
CREATE TABLE suggestions (
    id INTEGER PRIMARY KEY,
    weight INTEGER DEFAULT 0,
    banner_id INTEGER,
    category_id INTEGER
);
CREATE TABLE grid (
    id INTEGER PRIMARY KEY,
    title TEXT,
    type INTEGER,
    item INTEGER,
    icon TEXT,
    size INTEGER DEFAULT 1,
    show_title INTEGER DEFAULT 0,
    show_title_background INTEGER DEFAULT 0,
    title_color TEXT,
    theme INTEGER DEFAULT 0,
    background_color TEXT,
    weight INTEGER DEFAULT 0
);
CREATE TABLE config (
    id INTEGER PRIMARY KEY,
    timestamp INTEGER DEFAULT 0,
    mcc INTEGER DEFAULT 0,
    mnc INTEGER DEFAULT 0,
    push_enabled INTEGER DEFAULT 1,
    language TEXT
);
CREATE TABLE faq (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    question TEXT,
    answer TEXT
)