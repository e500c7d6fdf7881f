/*
 * Builds drawable animation objects from slide shapes. One method wraps text runs in animated font
 * graphics; the other wraps existing graphics in a transition.
 */
package emo.animatic;

import emo.draw.shape.ShapeObject;
import emo.text.font.DecoratedGraphics;
import emo.text.layout.TextRun;

import unnamed.Graphics;

/**
 * 把幻灯片对象，文字对象转换成可绘制动画的对象
 */
public interface AnimaticFactory {

    DecoratedGraphics createAnimatedFont(ShapeObject obj, TextRun text, DecoratedGraphics base, int type, float startX, float startY, float endAlpha);

    Graphics createTransition(ShapeObject obj, Graphics old, int type, double startX, double startY);
}
