/*
 * Counts characters and words in a word-processor document for a word-count display. countDocument
 * adds a count of CJK and full-width characters to a count of Latin-script words. Both cover the
 * main area, which starts at offset 0. They also cover the areas at the two fixed large offsets
 * when a document attribute asks for it and the footnote or endnote count is above zero.
 * countCharsInDocument gives a separate plain character count, with switches for whitespace and
 * for including those extra areas. Each range counter walks paragraph paths for list prefixes and
 * leaf runs for text, and skips runs that isHidden reports.
 */
package emo.wp.charcount;

import emo.text.handler.WpEditView;
import emo.text.style2.ElementCursor;
import emo.text.style2.TextAttributes;
import emo.text.style2.DocumentModel;
import emo.text.style2.DocElement;
import emo.text.layout.LayoutContext;
import emo.wp.action.ViewCache;
import emo.wp.funcs.bullet.BulletUtils;
import emo.wp.model.AttrStyleManager;
import emo.wp.model.Text;

public class WordCounter {

    /** 中日文数量 */
    private static int cjkCount;

    /** 英文单词数量 */
    private static int wordCount;

    /**
     * 统计整篇文档的文字个数
     * @param view 编辑器视图
     * @return 中日文数量与英文单词数量之和
     */
    public static int countDocument(WpEditView view) {
    	// The two parts are computed independently, each walking the document again, and the sum
    	// is returned, so "中文 ab" gives 2 + 1 = 3.
    	cjkCount = countCjkInDocument(view);
        wordCount = countWordsInDocument(view);
        return cjkCount + wordCount; 
    }

    /**
     * 统计指定范围的中日文字个数
     * @param view 编辑器视图
     * @param startPos  页面文字起始位置
     * @param endPos    页面文字终止位置
     * @return 中日文字个数
     */
    private static int countCjkInRange(WpEditView view,long startPos,long endPos){
        // 中日文数量
        int cjkCount = 0;
        // Only elements that end at or before endPos are counted: each loop below stops at the
        // first path whose end offset passes endPos.
        DocumentModel doc = view.getDocument();
        ElementCursor ncursor = doc.getLeafPath(startPos);
        ElementCursor pcursor = doc.getParagraphPath(startPos);
        LayoutContext ct = new LayoutContext();
        
        // The fresh layout context only carries the document's content type, which both the
        // list-prefix lookup and the hidden check receive.
        ct.lastLayoutInfo.contentType = doc.getContentType();
           	
        // List prefixes are taken from every paragraph in the range before any run text is read,
        // so the result is a sum over two separate passes.
        while(pcursor!=null && pcursor.getEndOffset() <= endPos){
            //算项目符号占的字符
            String buf = BulletUtils.getListPrefix(view, pcursor.getElement(), ct);
            if(buf != null){
                cjkCount += countCjkInChars(buf.toCharArray());
            }
            pcursor = pcursor.next();
        }
        
        while (ncursor != null && ncursor.getEndOffset() <= endPos) {
        	 DocElement run = ncursor.getElement();
             //跳过隐藏的文字内容
             if(isHidden(doc, ct, run, doc.getParagraph(ncursor.getStartOffset5()))){
                 ncursor = ncursor.next();
                 continue;
             }
             
             // Each leaf is assumed to be a Text run; the cast is what gives access to its
             // characters.
             Text tx = (Text)run;
             char[] chars = tx.getChars();
             char prevChar = chars[0];
             for (int i = 0; i < chars.length; i++) {
                 char c = chars[i];
                 // Counts one per character in the listed ranges, which cover general punctuation,
                 // CJK symbols, ideographs and full-width forms; for example "中a、" counts 2.
                 // Unlike countCjkInChars, this check also leaves out 0x200C.
                 if (((c >= 0x2000 && c <= 0x2FFB) && (c != 0x2013 && c != 0x2014 && c !=0x200C )) || (c > 0x3000 && c <= 0x303f) || (c >= 0xF92C && c <= 0xFA29) || (c >= 0x4E00 && c <= 0xE864) ||
                         (c >= 0xFF00 && c <= 0xFF20) || (c == 0xFF2F) || (c >= 0xFF3B && c <= 0xFF40) || (c >= 0xFF5B && c <= 0xFFEF) || (c >= 0xFE50 && c <= 0xFE6B)) {

                     ++cjkCount;
                 }
             }
            ncursor = ncursor.next();
        }
        return cjkCount;
    }
    
    /**
     * 统计指定范围文档的文字长度
     * @param view  编辑器视图
     * @param startPos  页面文字起始位置
     * @param len   范围
     * @param includeWhiteSpaces 是否包含空格
     * @param includeFieldContent 是否包含域内容
     */
    private static int countCharsInRange(WpEditView view,long startPos,long len,boolean includeWhiteSpaces,boolean includeFieldContent){
        // 字符数量
        int cjkCount = 0;
        DocumentModel doc = view.getDocument();
        ElementCursor ncursor = doc.getLeafPath(startPos);
        ElementCursor pcursor = doc.getParagraphPath(startPos);
        LayoutContext ct = new LayoutContext();
        
        ct.lastLayoutInfo.contentType = doc.getContentType();
        
        // Same two-pass shape as countCjkInRange, but the bound is startPos + len and each
        // character is weighed by countCharsInArray under the caller's switches.
        while(pcursor!=null && pcursor.getEndOffset() <= startPos + len){
            //算项目符号占的字符
            String buf = BulletUtils.getListPrefix(view, pcursor.getElement(), ct);
            if(buf != null){
                cjkCount += countCharsInArray(buf.toCharArray(), includeWhiteSpaces, includeFieldContent);
            }
            pcursor = pcursor.next();
        }
        
        while (ncursor != null && ncursor.getEndOffset() <= startPos + len) {
            DocElement run = ncursor.getElement();
            //跳过隐藏的文字内容
            if(isHidden(doc, ct, run, doc.getParagraph(ncursor.getStartOffset5()))){
                ncursor = ncursor.next();
                continue;
            }
            // Hidden runs were skipped above, so only visible text reaches the per-character
            // rules.
            char[] chars = ((Text)run).getChars();
            cjkCount += countCharsInArray(chars,includeWhiteSpaces,includeFieldContent);
            ncursor = ncursor.next();
        }
        return cjkCount;
    }
    
    /**
     * 统计完整文档的文字数量
     * @param doc 文档
     * @param includeWhiteSpaces 是否包含空格
     * @param includeFieldContent 是否包含域内容，为真时同时统计脚注和尾注
     * @return  文字数量
     */
    public static int countCharsInDocument(DocumentModel doc,boolean includeWhiteSpaces,boolean includeFieldContent){
        // The footnote and endnote counts decide which of the extra areas are added; an area with
        // a zero count is never walked.
        int footnoteCount = doc.getFootNoteCount();
        int endnoteCount = doc.getEndNoteCount();
        // The view is found from the document because the range counters need it for list-prefix
        // text.
        WpEditView view = ViewCache.findView(doc);
        int countTotal = 0;
        // 3458764513820540928L 为脚注区起始位置，4611686018427387904L 为尾注区起始位置
        if(includeFieldContent){
            if(footnoteCount > 0 && endnoteCount > 0){
                countTotal = countCharsInRange(view, 0, doc.getLength(0),includeWhiteSpaces,includeFieldContent) 
                        + countCharsInRange(view, 3458764513820540928L, doc.getLength(3458764513820540928L),includeWhiteSpaces,includeFieldContent) 
                        + countCharsInRange(view, 4611686018427387904L, doc.getLength(4611686018427387904L),includeWhiteSpaces,includeFieldContent);
            }else if(footnoteCount > 0 && endnoteCount == 0){
                countTotal = countCharsInRange(view, 0, doc.getLength(0),includeWhiteSpaces,includeFieldContent) 
                        + countCharsInRange(view, 3458764513820540928L, doc.getLength(3458764513820540928L),includeWhiteSpaces,includeFieldContent);
            }else if(footnoteCount == 0 && endnoteCount > 0){
                countTotal = countCharsInRange(view, 0, doc.getLength(0),includeWhiteSpaces,includeFieldContent) 
                        + countCharsInRange(view, 4611686018427387904L, doc.getLength(4611686018427387904L),includeWhiteSpaces,includeFieldContent);
            }else{
                countTotal = countCharsInRange(view, 0, doc.getLength(0),includeWhiteSpaces,includeFieldContent);
            }
        }else{
            countTotal = countCharsInRange(view, 0, doc.getLength(0),includeWhiteSpaces,includeFieldContent);
        }
        return countTotal;
    }
    
    
    /**
     * 计算字符数组中文字的数目
     * @param chars 字符数组
     * @return 文字数目
     */
    private static int countCjkInChars(char[] chars){
        // Used for list-prefix text; a null or empty prefix yields 0.
        int count = 0;
        if (chars == null || chars.length == 0) {
            return count;
        }
        char prevChar = chars[0];
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Same ranges as the run check in countCjkInRange, except that 0x200C is not excluded
            // here.
            if (((c >= 0x2000 && c <= 0x2FFB) && (c != 0x2013 && c != 0x2014)) || (c > 0x3000 && c <= 0x303f) || (c >= 0xF92C && c <= 0xFA29) || (c >= 0x4E00 && c <= 0xE864) ||
                    (c >= 0xFF00 && c <= 0xFF20) || (c == 0xFF2F) || (c >= 0xFF3B && c <= 0xFF40) || (c >= 0xFF5B && c <= 0xFFEF) || (c >= 0xFE50 && c <= 0xFE6B)) {

                ++count;
            }
        }
        return count;
    }
    
    /**
     * 计算选区字符数组的字符长度
     * @param chars 字符串
     * @param includeWhiteSpaces 是否包含空格
     * @param includeFieldContent 是否包含域值
     * @return 字符长度
     */
    public static int countCharsInArray(char[] chars,boolean includeWhiteSpaces,boolean includeFieldContent){
        // Rules by case. With whitespace, any character above 0x0F counts one, 0x02, 0x00, tab and
        // 0x0B count one, and 0x0C subtracts one. Without whitespace, control characters, U+3000
        // and U+00A0 count only when they are 0x02 or 0x00, and any other Java whitespace is
        // dropped. For example "a b\t" gives 4 with whitespace and 2 without.
        int count = 0;
        if (chars == null || chars.length == 0) {
            return count;
        }
        char prevChar = chars[0];
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // 0x200C is dropped under both switches before any other rule is tried.
            if(c == 0x200C){    // 不统计0x200C
                continue;
            }
            if(includeWhiteSpaces){ // 包含空格
                if(c > 0x000F){
                    ++count;
                }else if(c == 0x0002||c == 0x0002){  //脚注标记
                    count ++ ;
                }else if(c == 0x0009||c == 0x0000||c == 0x000b ){  //制表符等
                    count ++ ;
                }else if(c == 0x000c){  //分页符
                    // A page-break character lowers the running total rather than being ignored,
                    // so the result for a run can fall below its visible length.
                    count --;
                }
            }else{  // 不包含
                if(c <= 0x000F||c == 0x3000||c == 0x00a0){ // 控制字符 || 全角空格  || 不间断空格
                    if(c == 0x0002||c == 0x0002){  //脚注标记
                        count ++ ;
                    }else if(c == 0x0000){  
                        count ++ ;
                    }
                }else{                          // 大于0x000F的非空白字符均统计
                    if(Character.isWhitespace(c)){
                        continue;
                    }
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * 判断字符串是否被隐藏
     * @param doc 文档
     * @param layoutContext 排版上下文
     * @param element 文字节点
     * @param paragraph 所在段落
     * @return 是否隐藏
     */
    public static boolean isHidden(DocumentModel doc,LayoutContext layoutContext,DocElement element,DocElement paragraph){
        // All three checks come from the document's attribute style manager; the text counts hide
        // a run if any one of them is true.
        AttrStyleManager styleManager = doc.getAttributeStyleManager();

        boolean isHidden = styleManager.isHiddenForView(element, paragraph, layoutContext, true);

        boolean isFieldHidden = styleManager.isFieldHidden(element);
        boolean isHiddenAttr = styleManager.isHidden(element);
        return  isHidden || isFieldHidden || isHiddenAttr;
    }
    
    /**
     * 统计文档中的中日文字数量
     * @param view 编辑器视图
     * @return 文字数量
     */
    private static int countCjkInDocument(WpEditView view){
        // 中日文数量
        int cjkCount = 0;
        DocumentModel doc = view.getDocument();
        int footnoteCount = doc.getFootNoteCount();
        int endnoteCount = doc.getEndNoteCount();

        // 计算正文区的中日文个数
        cjkCount = countCjkInRange(view, 0L, doc.getAreaEndOffset(0L));

        AttrStyleManager attrStyleManager = doc.getAttributeStyleManager();

        // Whether the extra areas join the count comes from this document-level attribute, unlike
        // countCharsInDocument, which uses its includeFieldContent argument.
        boolean isDocCharCountHeaderFooter = attrStyleManager.isDocCharCountHeaderFooter((TextAttributes) doc);

        // 字数统计包括脚注尾注时（3458764513820540928L 为脚注区，4611686018427387904L 为尾注区）
        if (isDocCharCountHeaderFooter) {
            // Each extra area is added only if its note count is above zero; with both counts at
            // zero nothing is added.
            if (footnoteCount > 0 && endnoteCount > 0) {
                cjkCount += countCjkInRange(view,
                        3458764513820540928L, doc.getAreaEndOffset(3458764513820540928L))
                        + countCjkInRange(view, 4611686018427387904L, doc.getAreaEndOffset(4611686018427387904L));
            } else if (footnoteCount > 0 && endnoteCount == 0) {
                cjkCount += countCjkInRange(view, 3458764513820540928L, doc.getAreaEndOffset(3458764513820540928L));
            } else if (footnoteCount == 0 && endnoteCount > 0) {
                cjkCount += countCjkInRange(view, 4611686018427387904L, doc.getAreaEndOffset(4611686018427387904L));
            }
        }

        return cjkCount;
    }
    
    /**
     * 统计指定范围的英文文字个数
     * @param view 编辑器视图
     * @param startPos  页面文字起始位置
     * @param endPos    页面文字终止位置
     * @return 英文单词个数
     */
    private static int countWordsInRange(WpEditView view, long startPos, long endPos) {
        DocumentModel doc = view.getDocument();
        // Word state runs across run boundaries and list prefixes within the range, so a word
        // split over two runs counts once. inWord marks an open word, tempCount counts hyphens
        // seen in it, and arab is true right after a hyphen.
        boolean inWord = false;
        int count = 0;
        int tempCount = 0;
        boolean arab = false;
        
        ElementCursor ncursor = doc.getLeafPath(startPos);
        ElementCursor pcursor = doc.getParagraphPath(startPos);
        
        LayoutContext ct = new LayoutContext();

        ct.lastLayoutInfo.contentType = doc.getContentType();

        // Unlike the character counters, list prefixes are handled inside the run loop, only for a
        // run that starts its paragraph.
        while (ncursor != null && ncursor.getEndOffset() <= endPos) {
            DocElement run = ncursor.getElement();

            // 跳过隐藏的文字内容
            if (isHidden(doc, ct, run, doc.getParagraph(ncursor.getStartOffset5()))) {
                ncursor = ncursor.next();
                continue;
            }
            //算项目符号占的字符
            ElementCursor paramCurs =  doc.getParagraphPath(ncursor.getStartOffset5());// 得到段落PATH 
            // A run is the first in its paragraph when its start offset equals the paragraph
            // path's start, so each visible paragraph's prefix is counted at most once.
            if(ncursor.getStartOffset5() == paramCurs.getStartOffset5()){// 判断是不是段落的第一个节点
            	String buf = emo.wp.funcs.bullet.BulletUtils.getListPrefix(view, paramCurs.getElement(), ct);
                if(buf != null){
                	char[] myChars = buf.toCharArray();
                	for (int i = 0; myChars != null && i < myChars.length; i++) {
                		char c = myChars[i];
                		// Prefix characters use the same word test as run text, plus three
                		// private-use symbols, so a prefix such as "1." can count as a word once a
                		// later non-word character closes it.
                		if ((c >= '\u0021' && c <= '\u1fff' && c != '\u00A0') ||
                				(c >= '\u0388' && c <= '\u0481') ||
                				(c == '\uF0DD' || c == '\uF0A7' || c == '\uF0B7') ||
                				(c >= '\u0492' && c <= '\u04f9') ||
                				(c >= '\u05bf' && c <= '\u0651') ||
                				(c >= '\u0901' && c <= '\u1ef3') ||
                				(c >= '\u00c0' && c <= '\u02a8') ||
                				(c >= '\u0620' && c < '\u06FF' )) {
                			if (inWord == false) {
                				inWord = true;
                			}
                			if (c == '-') {
                				++tempCount;
                				arab = true;
                			} else if (arab == true) {
                				arab = false;
                			}
                			
                			// 这里判断带有连字符的英文是否有两个以上的单词，如果是，则另其为2个单词
                			// 因为带有连字符的单词单词记为一个单词，如weekdy-sunny,因此连字符不能大于2
                			if (arab == false && tempCount > 1) {
                				++count;
                				tempCount = 0;
                			}
                			
                			// Looking one character ahead, a following 0xFFFF adds a word at once.
                			if ( (i + 1 < myChars.length) && ( 0xffff == myChars[i + 1]) ) {
                				++count;
                			}
                		} else if ((c >= 0xFB00 && c <= 0xFB04)			// FF 
                				|| (c >= 0xFF21 && c <= 0xFF3A && c != 0xFF2F) // 全角大写字母 除 Ｏ
                				|| (c >= 0xFF41 && c <= 0xFF5A)) {		// 全角小写字母
                			if(inWord){
                				tempCount = 0;
                				++count;	// 统计前面的英文单词个串
                				inWord = false;
                			}
                			++count;		// 这里统计连字,链接符号
                		} else if (inWord){
                			++count;
                			inWord = false;
                			tempCount = 0;
                		}
                	}
                }
            }
            //算文字占的字符 
            Text tx = (Text) run;
            char[] chars = tx.getChars();
            
            // A run made of the single character 0x0007 is skipped without closing an open word.
            if(chars[0] == 0x0007&& chars.length == 1){
            	ncursor = ncursor.next();
                continue;
            }
            for (int i = 0; chars != null && i < chars.length; i++) {
                char c = chars[i];
            	if ((c >= '\u0021' && c <= '\u1fff' && c != '\u00A0') ||
            			(c >= '\u0388' && c <= '\u0481') ||
            			(c >= '\u0492' && c <= '\u04f9') ||
            			(c >= '\u05bf' && c <= '\u0651') ||
            			(c >= '\u0901' && c <= '\u1ef3') ||
            			(c >= '\u00c0' && c <= '\u02a8') ||
            			(c >= '\u0620' && c < '\u06FF' )) {
            		if (inWord == false) {
            			inWord = true;
            		}
            		if (c == '-') {
            			++tempCount;
            			arab = true;
            		} else if (arab == true) {
            			arab = false;
            		}
            		
            		// The hyphen rule matches the prefix loop above, so a word with two hyphens
            		// adds one extra count.
            		if (arab == false && tempCount > 1) {
            			++count;
            			tempCount = 0;
            		}
            		// 这里判断带有连字符的英文是否有两个以上的单词，如果是，则另其为2个单词
            		// 因为带有连字符的单词单词记为一个单词，如weekdy-sunny,因此连字符不能大于2
            		
            		if (i + 1 >= chars.length) {
            			continue;
            		}
            		if (0xffff == chars[i + 1]) {
            			++count;
            		}
            	} else if ((c >= 0xFB00 && c <= 0xFB04)			// FF 
            			|| (c >= 0xFF21 && c <= 0xFF3A && c != 0xFF2F) // 全角大写字母 除 Ｏ
            			|| (c >= 0xFF41 && c <= 0xFF5A)) {		// 全角小写字母
            		if(inWord){
            			tempCount = 0;
            			++count;	// 统计前面的英文单词个串
            			inWord = false;
            		}
            		++count;		// 这里统计连字,链接符号
            	} else if (inWord){
            		++count;
            		inWord = false;
            		tempCount = 0;
            	}
            }
            ncursor = ncursor.next();
        }
        return count;
    }
    
    /**
     * 统计文档中的英文单词个数
     * @param view 编辑器视图
     * @return  单词个数
     */
    private static int countWordsInDocument(WpEditView view){
        // 英文单词个数
        int wordCount = 0;
        DocumentModel doc = view.getDocument();
        int footnoteCount = doc.getFootNoteCount();
        int endnoteCount = doc.getEndNoteCount();

        // 计算正文区的英文单词个数
        wordCount = countWordsInRange(view, 0, doc.getAreaEndOffset(0L));

        AttrStyleManager attrStyleManager = doc.getAttributeStyleManager();

        boolean isDocCharCountHeaderFooter = attrStyleManager.isDocCharCountHeaderFooter((TextAttributes) doc);

        // 字数统计包括脚注尾注时（3458764513820540928L 为脚注区，4611686018427387904L 为尾注区）
        if (isDocCharCountHeaderFooter) {
            // Each extra area is walked with fresh word state, so a word still open at the end of
            // one area is not carried into the next.
            if (footnoteCount > 0 && endnoteCount > 0) {
                wordCount += countWordsInRange(view,
                        3458764513820540928L, doc.getAreaEndOffset(3458764513820540928L))
                        + countWordsInRange(view, 4611686018427387904L, doc.getAreaEndOffset(4611686018427387904L));
            } else if (footnoteCount > 0 && endnoteCount == 0) {
                wordCount += countWordsInRange(view, 3458764513820540928L, doc.getAreaEndOffset(3458764513820540928L));
            } else if (footnoteCount == 0 && endnoteCount > 0) {
                wordCount += countWordsInRange(view, 4611686018427387904L, doc.getAreaEndOffset(4611686018427387904L));
            }
        }
        // The result is the local total; countDocument is what stores it in the static wordCount
        // field.
        return wordCount;
    }
    
}
