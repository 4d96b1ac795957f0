package com.milanix.paotui.shopclient.bean;

/**
 * A list row: type 1 starts a section (the first entry of a day), type 0 is an entry within one.
 */
public class SectionItem<S, T> {
    private final int type;
    private final T item;
    private final S section;
    public int sectionIndex;
    public int itemIndex;

    public SectionItem(int type, T item, S section) {
        this.type = type;
        this.item = item;
        this.section = section;
    }

    public int getType() {
        return type;
    }

    public T getItem() {
        return item;
    }

    public S getSection() {
        return section;
    }

    /** One account entry: date "yyyy-MM-dd HH:mm:ss", icon path, content, channel and money. */
    public static class AccountItem {
        public String date;
        private final String icon;
        private final String content;
        private final String channel;
        private final String money;

        public AccountItem(String date, String icon, String content, String channel, String money) {
            this.date = date;
            this.icon = icon;
            this.content = content;
            this.channel = channel;
            this.money = money;
        }

        public String getDate() {
            return date;
        }

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public String getChannel() {
            return channel;
        }

        public String getMoney() {
            return money;
        }
    }
}
