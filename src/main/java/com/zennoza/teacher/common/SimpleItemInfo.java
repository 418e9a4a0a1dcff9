/*
 * Minimal list entry extending BaseInfo: a name, an optional extra text and a public resource id.
 */
package com.zennoza.teacher.common;

/**
 * @Description: 最简单条目
 */

public class SimpleItemInfo extends BaseInfo{
        /**
         * 资源ID
         */
        public int resId;
        /**
         * 条目名称
         */
        private String itemName;
        /**
         * 条目附加内容
         */
        private String itemExtra;

        /**
         * The three constructors set nothing, the name, or the name and the extra; any field not
         * passed stays null, and resId stays 0 in every case.
         */
        public SimpleItemInfo() {
        }

        public SimpleItemInfo(String itemName) {
                this.itemName = itemName;
        }

        public SimpleItemInfo(String itemName, String itemExtra) {
                this.itemName = itemName;
                this.itemExtra = itemExtra;
        }

        public String getItemExtra() {
                return itemExtra;
        }

        public String getItemName() {
                return itemName;
        }

        public void setItemExtra(String itemExtra) {
                this.itemExtra = itemExtra;
        }

        public void setItemName(String itemName) {
                this.itemName = itemName;
        }

        /**
         * Prints itemName and itemExtra only; resId is not included.
         */
        @Override
        public String toString() {
                return "SimpleItemInfo{" +
                        "itemName='" + itemName + '\'' +
                        ", itemExtra='" + itemExtra + '\'' +
                        '}';
        }
}
