package emo.pg.view;

/**
 * What a page event (SelectionEvent) asks the views to refresh: every page (All, after a
 * format or attribute edit and select-all), the masters (Master), or the selection only (Select,
 * after a selection or shape edit). The outline view repaints all its thumbnails for All and
 * Master, else only the current page.
 */
public enum ViewScope {
	All, Master, Select
}
