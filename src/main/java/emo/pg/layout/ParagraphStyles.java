/*
 * Builds four sets of nine attribute sets for presentation paragraphs against one document taken
 * from an edit view of the model's sheet. Each set is created on the first call to its getter and
 * cached, so later calls return the same arrays. The level set also registers two bullet
 * definitions in the document and assigns them to alternating levels; the plain, small and large
 * sets vary alignment, bullet visibility, font size and left indent by level. dispose drops the
 * document, so any set not yet built must be fetched before it.
 */
package emo.pg.layout;

import emo.ebeans.Theme;
import emo.pg.data.PresentationModel;
import emo.sheet.Disposable;
import emo.text.style2.AttributeArraySet;
import emo.text.style2.DocumentModel;
import emo.text.handler.WpEditView;
import emo.wp.action.ShapeTextObject;
import emo.wp.funcs.bullet.BulletListHandler;
import emo.wp.funcs.bullet.CharFormat;
import emo.wp.funcs.bullet.ParaFormat;
import emo.wp.model.AttrStyleManager;

/**
 * 创建演示文稿所需的段落样式
 *
 */
public final class ParagraphStyles implements Disposable
{
	private AttributeArraySet[] plainStyles, levelStyles, smallStyles, largeStyles;
	private DocumentModel document;
	
	public ParagraphStyles( PresentationModel model )
	{
		WpEditView view = ShapeTextObject.getEditor2( model.getSheet(), 14 );
		document = view.getDocument();
	}
	
	/**
	 * Registers one bullet definition and returns the index BulletListHandler.addItem gives it: a
	 * single-character format holding an en dash for index 0 and a bullet for any other index,
	 * with Lucida Sans for Latin, Asian and complex-script text.
	 */
	private int createBulletAttr( int index, DocumentModel editor )
	{
		AttrStyleManager asm = editor.getAttributeStyleManager();
		ParaFormat para = new ParaFormat();
		para.setStyleNibble( ( byte )4 );
		para.setFlagSix( true );
		CharFormat[] chars = new CharFormat[1];
		CharFormat cf = new CharFormat();
		if ( index == 0 )
		{
			char[] cs =  new char[] { '\u2013' };
			cf.setChars( cs );
		} else
		{
			char[] cs =  new char[] { '\u2022' };
			cf.setChars( cs );
		}
		AttributeArraySet att = new AttributeArraySet();
		asm.setLatinName( att, "Lucida Sans" );
		asm.setAsiaName( att, "Lucida Sans" );
		asm.setComplexTextName( att, "Lucida Sans" );
		// The character format takes the encoded attributes of that font set, a zeroed 9-byte data
		// block, a flags value of 2 and kind 23.
		cf.setShorts( att.getAttributes( editor ) );
		cf.setData( new byte[9] );
		cf.setBits( ( byte )( 1 << 1 ) );
		cf.setKind( ( byte )23 );
		chars[0] = cf;
		return BulletListHandler.addItem( editor, para, chars );
	}
	
	//各级段落左缩进
	static float[] levelIndents = new float[] { 0f, 0f, 36f, 72f, 108f, 144f, 175, 209, 240 };
	//小号样式各级左缩进
	static float[] altIndents = new float[] { 0f, 36f, 72f, 108f, 144f, 180f, 216f, 252f };
	//大号样式每级缩进增量
	static float indentStep = 18f;
	
	/**
	 * Nine levels share font names, colour schemes and bullet level 0; even levels use the en dash
	 * bullet and odd ones the bullet, and only level 0 hides it. Levels 0 to 3 then get sizes 44,
	 * 32, 28 and 24, and levels 4 to 8 size 20. Left indents come from levelIndents for levels 2
	 * to 8 (level 2 gives 36, level 8 gives 240); levels 0 and 1 keep the default. Levels 1 to 8
	 * use special indent type 2 and a 0.2 before-space.
	 */
	private void buildLevelStyles()
	{
		levelStyles = new AttributeArraySet[9];
		AttrStyleManager asm = document.getAttributeStyleManager();
		// Both bullet definitions are registered before the loop so each level can refer to them
		// by index.
		int bulletIndex = createBulletAttr( 0, document );
		int bullet2Index = createBulletAttr( 1, document );
		for ( int i = 0; i < levelStyles.length; i++ )
		{
			levelStyles[i] = new AttributeArraySet();
			asm.setParaLevel( levelStyles[i], i );
			//奇偶级使用不同的项目符号
			if ( i % 2 == 0 )
			{
				asm.setBNIndex( levelStyles[i], bulletIndex );
			} else
			{
				asm.setBNIndex( levelStyles[i], bullet2Index );
			}
			asm.setBNLevel( levelStyles[i], ( byte )0 );
			if ( i == 0 )
			{
				asm.setHideBulletNumber( levelStyles[i], true );
			} else
			{
				asm.setHideBulletNumber( levelStyles[i], false );
			}
			// Latin text takes the third entry of Theme.fontFallbackChain and Asian text the
			// first.
			asm.setLatinName( levelStyles[i], Theme.fontFallbackChain[2] );
			asm.setAsiaName( levelStyles[i], Theme.fontFallbackChain[0] );
			asm.setComplexTextName( levelStyles[i], "Times New Roman" );
			//字体的颜色
			asm.setFontColorScheme( levelStyles[i], 1 );
			//超链接、访问过超链接的颜色与下划线
			asm.setHyperlinkFontColorScheme( levelStyles[i], 6 );
			asm.setHyperlinkUnderlineColorScheme( levelStyles[i], 6 );

			asm.setTouchedHyperlinkFontColorScheme( levelStyles[i], 7 );
			asm.setTouchedHyperlinkUnderlineColorScheme( levelStyles[i], 7 );
		}
		//一级标题，44
		asm.setParaAlignType( levelStyles[0], 1 );
		// Level 0 replaces the colour scheme 1 set in the loop with scheme 3.
		asm.setFontColorScheme( levelStyles[0], 3 );
		asm.setFontSize( levelStyles[0], 44f );
		asm.setFontSizeComplexText( levelStyles[0], 44f );
		//二级文字，32
		asm.setFontSize( levelStyles[1], 32f );
		asm.setFontSizeComplexText( levelStyles[1], 32f );
		//二级文字缩进
		asm.setParaSpecialIndentType( levelStyles[1], 2 );
		// Special indent values vary by depth: 27 for level 1, 22.6 for level 2, 18 for levels 3
		// to 5 and 28.35 for levels 6 to 8.
		asm.setParaSpecialIndentValue( levelStyles[1], 27.0f );
		asm.setParaBeforeSpaceByChar( levelStyles[1], 0.2f );
		//三级文字，28
		asm.setFontSize( levelStyles[2], 28f );
		asm.setFontSizeComplexText( levelStyles[2], 28f );
		//设置缩进
		asm.setParaLeftIndent( levelStyles[2], levelIndents[2] );
		asm.setParaSpecialIndentType( levelStyles[2], 2 );
		asm.setParaSpecialIndentValue( levelStyles[2], 22.6f );
		asm.setParaBeforeSpaceByChar( levelStyles[2], 0.2f );
		
		//四级文字，24
		asm.setFontSize( levelStyles[3], 24f );
		asm.setFontSizeComplexText( levelStyles[3], 24f );
		//设置四级文字缩进
		asm.setParaLeftIndent( levelStyles[3], levelIndents[3] );
		asm.setParaSpecialIndentType( levelStyles[3], 2 );
		asm.setParaSpecialIndentValue( levelStyles[3], 18.0f );
		asm.setParaBeforeSpaceByChar( levelStyles[3], 0.2f );
		//五级文字20
		asm.setFontSize( levelStyles[4], 20f );
		asm.setFontSizeComplexText( levelStyles[4], 20f );
		//五级文字缩进
		asm.setParaLeftIndent( levelStyles[4], levelIndents[4] );
		asm.setParaSpecialIndentType( levelStyles[4], 2 );
		asm.setParaSpecialIndentValue( levelStyles[4], 18.0f );
		asm.setParaBeforeSpaceByChar( levelStyles[4], 0.2f );
		//六级文字20
		asm.setFontSize( levelStyles[5], 20f );
		asm.setFontSizeComplexText( levelStyles[5], 20f );
		//六级文字缩进
		asm.setParaLeftIndent( levelStyles[5], levelIndents[5] );
		asm.setParaSpecialIndentType( levelStyles[5], 2 );
		asm.setParaSpecialIndentValue( levelStyles[5], 18.0f );
		asm.setParaBeforeSpaceByChar( levelStyles[5], 0.2f );
		//七级文字20
		asm.setFontSize( levelStyles[6], 20f );
		asm.setFontSizeComplexText( levelStyles[6], 20f );
		//七级文字缩进
		asm.setParaLeftIndent( levelStyles[6], levelIndents[6] );
		asm.setParaSpecialIndentType( levelStyles[6], 2 );
		asm.setParaSpecialIndentValue( levelStyles[6], 28.35f );
		asm.setParaBeforeSpaceByChar( levelStyles[6], 0.2f );
		//八级文字20
		asm.setFontSize( levelStyles[7], 20f );
		asm.setFontSizeComplexText( levelStyles[7], 20f );
		//八级文字缩进
		asm.setParaSpecialIndentType( levelStyles[7], 2 );
		asm.setParaSpecialIndentValue( levelStyles[7], 28.35f );
		asm.setParaLeftIndent( levelStyles[7], levelIndents[7] );
		asm.setParaBeforeSpaceByChar( levelStyles[7], 0.2f );
		//九级文字20
		asm.setFontSize( levelStyles[8], 20f );
		asm.setFontSizeComplexText( levelStyles[8], 20f );
		asm.setParaLeftIndent( levelStyles[8], levelIndents[8] );
		//9级文字缩进
		asm.setParaSpecialIndentType( levelStyles[8], 2 );
		asm.setParaSpecialIndentValue( levelStyles[8], 28.35f );
		asm.setParaBeforeSpaceByChar( levelStyles[8], 0.2f );
	}
	
	/**
	 * Plain sets carry no fonts or sizes: every level gets special indent type 2 with value 0, and
	 * levels 1 to 8 also get alignment type 1 and a hidden bullet, while level 0 leaves both at
	 * their defaults.
	 */
	private void buildPlainStyles()
	{
		AttrStyleManager asm = document.getAttributeStyleManager();
		plainStyles = new AttributeArraySet[9];
		for ( int i = 0; i < plainStyles.length; i++ )
		{
			plainStyles[i] = new AttributeArraySet();
			if ( i != 0 )
			{
				asm.setParaAlignType( plainStyles[i], 1 );
			}
			if ( i > 0 )
			{
				asm.setHideBulletNumber( plainStyles[i], true );
			}
			asm.setParaSpecialIndentType( plainStyles[i], 2 );
			asm.setParaSpecialIndentValue( plainStyles[i], 0.0f );
		}
	}
	
	/**
	 * Small sets use 12-point text with the shared fonts and colour schemes, alignment type 0 and
	 * paragraph level i + 1, so entry 0 is level 1 and entry 8 is level 9. Entries 1 to 7 take
	 * left indents 36 to 252 from altIndents; entries 0 and 8 keep the default.
	 */
	private void buildSmallStyles()
	{
		smallStyles = new AttributeArraySet[9];
		AttrStyleManager asm = document.getAttributeStyleManager();
		for ( int i = 0; i < smallStyles.length; i++ )
		{
			smallStyles[i] = new AttributeArraySet();
			//字体的颜色
			asm.setFontColorScheme( smallStyles[i], 1 );
			//超链接、访问过超链接的颜色与下划线
			asm.setHyperlinkFontColorScheme( smallStyles[i], 6 );
			asm.setHyperlinkUnderlineColorScheme( smallStyles[i], 6 );
			asm.setTouchedHyperlinkFontColorScheme( smallStyles[i], 7 );
			asm.setTouchedHyperlinkUnderlineColorScheme( smallStyles[i], 7 );
			asm.setLatinName( smallStyles[i], Theme.fontFallbackChain[2] );
			asm.setAsiaName( smallStyles[i], Theme.fontFallbackChain[0] );
			asm.setComplexTextName( smallStyles[i], "Times New Roman" );
			asm.setFontSize( smallStyles[i], 12f );
			asm.setFontSizeComplexText( smallStyles[i], 12f );
			asm.setParaLevel( smallStyles[i], i + 1 );
			asm.setParaAlignType( smallStyles[i], 0 );
		}
		//二级文本段落左缩进
		asm.setParaLeftIndent( smallStyles[1], altIndents[1] );
		//三级文字段落左缩进
		asm.setParaLeftIndent( smallStyles[2], altIndents[2] );
		//四级文字段落左缩进
		asm.setParaLeftIndent( smallStyles[3], altIndents[3] );
		//五级文字段落左缩进
		asm.setParaLeftIndent( smallStyles[4], altIndents[4] );
		//六级文字段落左缩进
		asm.setParaLeftIndent( smallStyles[5], altIndents[5] );
		//七级文字段落左缩进
		asm.setParaLeftIndent( smallStyles[6], altIndents[6] );
		//八级文字段落左缩进
		asm.setParaLeftIndent( smallStyles[7], altIndents[7] );
	}
	
	/**
	 * Large sets match the small ones but at 24 points, with a left indent of indentStep times the
	 * entry index, e.g. 18 × 3 = 54 for entry 3 and 144 for entry 8.
	 */
	private void buildLargeStyles()
	{
		largeStyles = new AttributeArraySet[9];
		AttrStyleManager asm = document.getAttributeStyleManager();
		
		for ( int i = 0; i < largeStyles.length; i++ )
		{
			largeStyles[i] = new AttributeArraySet();
			//字体的颜色
			asm.setFontColorScheme( largeStyles[i], 1 );
			//超链接、访问过超链接的颜色与下划线
			asm.setHyperlinkFontColorScheme( largeStyles[i], 6 );
			asm.setHyperlinkUnderlineColorScheme( largeStyles[i], 6 );
			asm.setTouchedHyperlinkFontColorScheme( largeStyles[i], 7 );
			asm.setTouchedHyperlinkUnderlineColorScheme( largeStyles[i], 7 );
			asm.setLatinName( largeStyles[i], Theme.fontFallbackChain[2] );
			asm.setAsiaName( largeStyles[i], Theme.fontFallbackChain[0] );
			asm.setComplexTextName( largeStyles[i], "Times New Roman" );
			asm.setFontSize( largeStyles[i], 24f );
			asm.setFontSizeComplexText( largeStyles[i], 24f );
			asm.setParaLevel( largeStyles[i], i + 1 );
			asm.setParaLeftIndent( largeStyles[i], indentStep * i );
			asm.setParaAlignType( largeStyles[i], 0 );
		}
	}
	
	/**
	 * Builds on first use; the array returned is the cached one itself, so changes a caller makes
	 * to its entries are seen by every later caller.
	 */
	public AttributeArraySet[] getLevelStyles()
	{
		if ( levelStyles== null )
		{
			buildLevelStyles();
		}
		return levelStyles;
	}
	
	public AttributeArraySet[] getPlainStyles()
	{
		if ( plainStyles == null )
		{
			buildPlainStyles();
		}
		return plainStyles;
	}
	
	public AttributeArraySet[] getSmallStyles()
	{
		if ( smallStyles == null )
		{
			buildSmallStyles();
		}
		return smallStyles;
	}
	
	public AttributeArraySet[] getLargeStyles()
	{
		if ( largeStyles == null )
		{
			buildLargeStyles();
		}
		return largeStyles;
	}

	/**
	 * Clears only the document reference; style arrays already built are kept and still returned
	 * by their getters.
	 */
	@Override
	public void dispose()
	{
		document = null;
	}
}
