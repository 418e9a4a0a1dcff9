/*
 * One chart column: a text label, its value kept as a string, and a color. The two-argument
 * constructor leaves colorValue at 0, so the color must be set separately.
 */
package com.zennoza.teacher.common;

public class ColumnChartData {
    private String label;// 文本标签
    private String value;// 数值
    private int colorValue;// 颜色值

    public ColumnChartData() {
    }

    public ColumnChartData(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public int getColorValue() {
        return colorValue;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
