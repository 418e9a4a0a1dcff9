/*
 * Carries a screen title's settings: left icon resource, right-side visibility, right text and
 * title text. The private constructor means instances come only from Builder. Its chained setters
 * collect the values, and builder() copies them into a new TitleOption.
 */
package com.zennoza.teacher.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @ClassName: TitleOption
 * @Description: 标题
 */
public class TitleOption {
    public int leftResId;
    public int rightVisible;
    public String rightText;
    public String title;


    /**
     * Source retention means the compiler discards this annotation, so it is not present in the
     * class files or visible at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TitleStatus {

    }
    
    /**
     * Private, so code outside this class can only get an instance through Builder.builder().
     */
    private TitleOption(){
    	
    }
    
    public final static class Builder {
    	private int leftResId;
        
    	private int rightVisible;
    	
    	private String rightText;
    	
    	private String title;
    	
    	public final Builder setLeftResId(int resId){
    		this.leftResId = resId;
    		return this;
    	}
    	
    	public final Builder setRightVisible(int visible){
    		this.rightVisible = visible;
    		return this;
    	}
    	
    	public final Builder setRightText(String txt){
    		this.rightText = txt;
    		return this;
    	}
    	
    	public final Builder setTitle(String title){
    		this.title = title;
    		return this;
    	}
    	
    	/**
    	 * Each call creates a new TitleOption from the builder's current values, so one builder
    	 * can produce several instances. Any value never set keeps its default, 0 or null.
    	 */
    	public final TitleOption builder(){
    		TitleOption titleOption = new TitleOption();
    		titleOption.leftResId = this.leftResId;
    		titleOption.leftResId = this.leftResId;
    		titleOption.rightVisible = this.rightVisible;
    		titleOption.rightText = this.rightText;
    		titleOption.title = this.title;
    		
    		return titleOption;
    	}
    }
}
