/*
 * Lays out and draws a grid type's text from StringResources for a ShapeTextObject by keeping one
 * prepared text object per grid type. The first request for a type builds a cached object whose
 * element holds that text, reusing the grid element registered in the presentation or creating and
 * registering a new one. Each prepareBullet call then copies paragraph, leaf and element attribute
 * IDs from the caller's own text onto the cached copy, positions its layout block and refreshes
 * it; draw runs that preparation and the painting under the painter's lock.
 */
package emo.pg.layout;

import android.graphics.Canvas;

import emo.pg.data.PresentationModel;
import emo.resource.strings.pg.StringResources;
import emo.sheet.AuxSheet;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocElement;
import emo.text.style2.DocumentModel;
import emo.text.handler.WpEditView;
import emo.wp.action.ShapeTextObject;
import emo.wp.layout.FlowLayoutBlock;
import emo.wp.model.ComposeElement;
import emo.wp.model.DocDoorsKit;
import emo.wp.model.MUtilities;

import unnamed.Graphics2D;

/**
 * 按网格类型缓存文本对象，用于排版并绘制文本
 *
 */
public final class BulletPainter
{
	/**
	 * Indexed by the byte from getTextMode, so that mode must be 0, 1 or 2; a slot stays null
	 * until prepareBullet first needs it.
	 */
	private ShapeTextObject[] cache = new ShapeTextObject[3];
	/**
	 * 准备必要参数
	 * @param model 文档模型
	 * @param gridType 网格类型
	 */
	private void fillCache( ShapeTextObject action, DocumentModel model, int gridType )
	{
		WpEditView view = ShapeTextObject.getEditor2( model.getAuxSheet(), 14 );
		DocumentModel editor = view.getDocument();
		if ( view.getViewState() == null )
		{
		}
		// The grid serial locates this grid type's existing element; -1 means none is registered.
		PresentationModel unit = SlideLayoutUtils.getPresentationModel( editor );
		int gridSerial = unit.indexForKind( gridType );
		char[] cs = null;
		// Each text ends with a carriage return that closes its paragraph, so a string of n
		// characters gives n + 1 chars and a paragraph spanning offset to offset + n + 1.
		switch ( gridType )
		{
			case 0 :
			{
				cs = (  StringResources.FIRST_GRID_TEXT + "\r" ).toCharArray();
				break;
			}
			case 1 :
			{
				cs = ( StringResources.SECOND_GRID_TEXT + "\r" ).toCharArray();
				break;
			}
			case 2 :
			{
				cs = ( StringResources.THIRD_GRID_TEXT + "\r" ).toCharArray();
				break;
			}
			default :
			{
				cs = ( StringResources.OTHER_GRID_TEXT + "\r" ).toCharArray();
			}
		}
		AuxSheet aux = editor.getAuxSheet();
		ComposeElement ele = null;
		// An element is only looked up when a serial was found, and the lookup itself may still
		// come back null.
		if ( gridSerial != -1 )
		{
			ele = (ComposeElement)DocDoorsKit.getData( aux, 23, gridSerial );
		}
		long offset = 0;
		// With no element a new range element is created, the offset stays 0 and the serial is
		// forced to -1 so the element gets registered below.
		if ( ele == null )
		{
			ele = ( ComposeElement ) MUtilities.createRangeElement( editor, aux );
			gridSerial = -1;
		} else
		{
			offset = ele.getStartOffset( editor );
		}

		// Column 0 of the element's start row gets the paragraph element covering the text, column
		// 1 the leaf holding its characters.
		int startRow = ele.getStartParaRow( editor );
		DocDoorsKit.setData( editor, aux, startRow, 0,
			MUtilities.createParagraphElement( editor, new AttributeArraySet(), offset, offset + cs.length ));
		DocDoorsKit.setData( editor, aux, startRow, 1,
			MUtilities.createLeafElement( editor, new AttributeArraySet(), cs ));
		// Only a newly created element is attached and recorded as this grid type's mode by its
		// offset column.
		if ( gridSerial == -1 )
		{
			ele.setDataByPointer( editor, aux );
			unit.setGridMode( ele.getOffsetCol(), gridType );
		}
		//为缓存的文本对象设置元素和排版块
		// (the block on the editor's page view and document, as ShapeTextObject builds a text's state)
		action.setElementAndState( ele, new FlowLayoutBlock( ele, view.getUI().getSelection(), editor, ( short )0, ( short )2 ) );
	}

	/**
	 * 进行必要的排版工作
	 * @param model 文档模型
	 * @param width 排版起点的横坐标
	 * @param height 排版起点的纵坐标
	 */
	public FlowLayoutBlock prepareBullet( ShapeTextObject action, DocumentModel model, float width, float height )
	{
		byte gridType = action.getTextMode();
		ComposeElement baseComposeElement = action.getOrCreateElement();
		int appType = action.getComponentType();
		// Built once per grid type and reused; later calls only restyle and reposition it.
		if ( cache[gridType] == null )
		{
			cache[gridType] = new ShapeTextObject( model.getAuxSheet(), 14 );
			fillCache( cache[gridType], model, gridType );
		}

		DocElement brick, door;
		int startRow = baseComposeElement.getStartParaRow( model );
		//按网格类型和应用类型从辅助表或系统表取原段落的属性
		if ( gridType != 0 && appType != 10 )
		{
			door = (DocElement)model.getAuxSheet().getCellObject( startRow, 0 );
		} else
		{
			door = (DocElement)model.getSysSheet().getDoorsUnit( startRow, 0 );
		}
		// The caller's paragraph (column 0) and leaf (column 1) attributes are copied by ID onto
		// the cached paragraph and leaf; each copy is skipped when either side is missing.
		int cStartRow = cache[gridType].getOrCreateElement().getStartParaRow( model );
		DocElement newDoor = DocDoorsKit.getElement( model.getAuxSheet(), cStartRow, 0 );
		if ( newDoor != null && door != null )
		{
			newDoor.setAttrsID( door.getAttrsID(), model );
		}
		DocElement newBrick = DocDoorsKit.getElement( model.getAuxSheet(), cStartRow, 1 );
		if ( gridType != 0 && appType != 10 )
		{
			brick = (DocElement)model.getAuxSheet().getCellObject( startRow, 1 );
		} else
		{
			brick = (DocElement)model.getSysSheet().getDoorsUnit( startRow, 1 );
		}
		if ( newBrick != null && brick != null )
		{
			newBrick.setAttrsID( brick.getAttrsID(), model );
		}

		// The element-level attributes follow too, so the cached text takes on the caller's
		// formatting before layout.
		cache[gridType].getOrCreateElement().setAttrsID( baseComposeElement.getAttrsID(), model );
		FlowLayoutBlock layoutBlock = cache[gridType].ensureEditState();
		// Without an edit state there is nothing to lay out, and null goes back to the caller.
		if ( layoutBlock == null )
		{
			return null;
		}
		// The block is pointed at the caller's model and origin, then vertical alignment and the
		// two alignment types from getAlignments are applied before refresh recomputes the layout.
		layoutBlock.setDocument( model );
		layoutBlock.setOriginX( width );
		layoutBlock.setOriginY( height );
		layoutBlock.setVAlign( ( short )action.getTextDirection() );
		short[] paras = action.getAlignments();
		layoutBlock.setTypes( paras[0], paras[1] );
		layoutBlock.refresh();
		return layoutBlock;
	}

	/** 释放资源 */
	public void release()
	{
		// Releases every cached object and drops the array, so the painter cannot be used again
		// afterwards.
		for ( int i = 0; i < cache.length; i++ )
		{
			if ( cache[i] != null )
			{
				cache[i].release( false );
				cache[i] = null;
			}
		}
		cache = null;
	}
	
	/**
	 * 排版并绘制缓存的文本
	 * @param canvas 目标画布
	 * @param action 命令发起者
	 * @param model 发起者的文件模型
	 * @param xpos 基本坐标
	 * @param ypos 基本坐标
	 * @param zoomRatio 绘制缩放比
	 */
	public void draw( Canvas canvas, ShapeTextObject action, DocumentModel model, float xpos, float ypos,
		int layoutIndex, Graphics2D g, float zoomRatio, float twipsToPixelX, float twipsToPixelY )
	{
		// Holding the lock across prepare and paint keeps another draw from restyling the same
		// cached object in between.
		synchronized ( this )
		{
			FlowLayoutBlock layoutBlock = prepareBullet( action, model, xpos, ypos );
			layoutBlock.setLayoutIndex( layoutIndex );
			layoutBlock.drawTo( canvas, g, zoomRatio, twipsToPixelX, twipsToPixelY );
		}
	}
}
