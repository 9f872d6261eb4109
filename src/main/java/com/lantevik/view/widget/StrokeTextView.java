/*
 * Draws outlined text by letting TextView render its text twice per onDraw: first in the outer
 * colour with a thick, fake-bold fill-and-stroke paint, then in the inner colour on top with zero
 * stroke width. The colour is switched by writing TextView's private current-colour field through
 * reflection and by setting the paint colour, instead of calling setTextColor.
 */
package com.lantevik.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lantevik.R;

import java.lang.reflect.Field;

/**
 * 描边TextView
 */
public class StrokeTextView extends TextView
{
	/**
	 * 描边宽度
	 */
	int mStrokeWidth = 4;
	/**
	 * 内部字体颜色
	 */
	int mInnerColor;
	/**
	 * 描边颜色
	 */
	int mOuterColor;
	
	/**
	 * 是否绘制描边
	 */
	private boolean m_bDrawSideLine = true;
	/**
	 * 文字画笔
	 */
    TextPaint m_TextPaint = this.getPaint();
	
	public StrokeTextView(Context context, int strokeColor, int fillColor)
	{
		super(context);
		mInnerColor = fillColor;
		mOuterColor = strokeColor;
	}

	/**
	 * Missing colour attributes default to 0xFFFFFF, whose alpha byte is zero; the stroke width is
	 * read as an integer and defaults to 4.
	 */
	public StrokeTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView); //属性获取方式
		mInnerColor = array.getColor(R.styleable.StrokeTextView_innnerColor, 0xFFFFFF);
		mOuterColor = array.getColor(R.styleable.StrokeTextView_outerColor, 0xFFFFFF);
		mStrokeWidth = array.getInt(R.styleable.StrokeTextView_strokeWidth, 4);
		array.recycle();
	}

	/**
	 * Like the first constructor, this one reads no styled attributes, so the stroke width stays
	 * 4.
	 */
	public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int strokeColor, int fillColor)
	{
		super(context, attrs, defStyle);
		mInnerColor = fillColor;
		mOuterColor = strokeColor;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (m_bDrawSideLine)
		{
			setTextColorUseReflection(mOuterColor);		//设置字体颜色
			m_TextPaint.setStrokeWidth(mStrokeWidth);				//设置画笔宽度
			m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);	//设置画笔为空心实心矩形
			m_TextPaint.setFakeBoldText(true);						//粗体
			m_TextPaint.setShadowLayer(1, 0, 0, 0);			//作用某阴影
			super.onDraw(canvas);			//绘制

			// Paint state is reset before the second draw, so the inner text is not widened and
			// the next onDraw starts from the same state.
			setTextColorUseReflection(mInnerColor);		//设置字体颜色
			m_TextPaint.setStrokeWidth(0);					//设置画笔宽度
			m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);	//设置画笔为空心实心矩形
			m_TextPaint.setFakeBoldText(false);						//粗体
			m_TextPaint.setShadowLayer(0, 0, 0, 0);				//作用某阴影
		}
		
		// Always runs, so the text is drawn again on top of the outline, or drawn only once if the
		// outline pass is skipped.
		super.onDraw(canvas);
	}
	
	/**
	 * 设置字体颜色
	 */
    private void setTextColorUseReflection(int color)
    {
    	
    	Field textColor;
        
		try
		{
			//利用反射获取TextView实例的mCurTextColor
			textColor = TextView.class.getDeclaredField("mCurTextColor");
			textColor.setAccessible(true);
	        
			//设置字体颜色
			textColor.set(this, color);
			
			textColor.setAccessible(false);
		} 
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
        // Runs even when the reflection fails, so the paint colour always changes.
        m_TextPaint.setColor(color);
    }

}
