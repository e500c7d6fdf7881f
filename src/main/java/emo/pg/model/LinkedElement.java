package emo.pg.model;

/**
 * An element linked to a slide (SlideLayout.setLinkedElement / hasLinkedElement). The slide drops
 * it when SlideLayoutUtils.applyLevelStyles bases the slide's paragraphs again on its master's
 * styles; nothing else is read from it.
 */
public class LinkedElement {
}
