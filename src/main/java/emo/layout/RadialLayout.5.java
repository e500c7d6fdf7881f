package emo.layout;

import emo.draw.shape.ShapeObject;

/**
 * 定义循环布局，按方形或圆形排列子图形
 */
public class RadialLayout implements Applier{

    /*
    * 方形系列，子图形为1、4或9个
    * */
    private static void arrangeSquare(ShapeObject parent){
        ShapeObject[] child = parent.getSubChildren();
        if(child == null || child.length == 0)
            return;
        final int length = child.length;
        float originx = parent.getOriginX();
        float originy = parent.getOriginY();
        float width = parent.getWidth4();
        float height = parent.getHeight4();
        // d3 is the shorter side; the offsets centre a d3 square in the parent.
        float d3 = width > height ? height : width;
        //图形x坐标偏移
        float offsetx = (width - d3) / 2;
        //图形y坐标偏移
        float offsety = (height - d3) / 2;

        // Only 1, 4 or 9 children are placed; any other count leaves every child unchanged.
        if(length == 1){
            child[0].setRotation(0);
            child[0].setBounds3(offsetx + originx, offsety + originy, d3, d3);
        }else if(length == 4){
            // One half-size child sits on top and three below at quarter steps, so neighbours
            // overlap by half. With d3 100 the top spans 25 to 75 and the lower ones start at 0,
            // 25 and 50, the middle one turned 180.
            float d31 = (float) (d3 * 0.5);
            float d32 = (float) (d3 * 0.25);
            //第一个元素
            child[0].setRotation(0);
            child[0].setBounds3(offsetx + originx + d32, offsety + originy, d31, d31);
            float d33 = d31 + offsety;
            if(parent.isDefaultStyle()){
                for(int i = 1; i < length; i++){
                    //初始化角度
                    child[i].setRotation(i%2 == 1 ? 0 : 180);
                    child[i].setBounds3(offsetx + originx + (i - 1) * d32, d33 + originy, d31, d31);
                }
            }else{
                for(int i = 1; i < length; i++){
                    //初始化角度
                    child[i].setRotation(i%2 == 1 ? 0 : 180);
                    // This reverses the lower row: with d3 100 the children start at 50, 25 and 0.
                    child[i].setBounds3(offsetx + originx + (3 - i) * d32, d33 + originy, d31, d31);
                }
            }

        }else if(length == 9){
            // Rows of 1, 3 and 5 children of 0.33·d3, stepped by half a size. With d3 100 the rows
            // start at y 0, 33 and 66, the middle row at x 16.5, 33 and 49.5, and the bottom row
            // at x 0 to 66. The ends of each row stay upright.
            float d41 = (float) (d3 * 0.33);
            float d42 = (float) (d3 * 0.1650);
            //第一个元素
            child[0].setRotation(0);

            child[0].setBounds3(offsetx + originx + d41, offsety + originy, d41, d41);
            float d43 = d41 + offsety;
            if(parent.isDefaultStyle()){
                for(int i = 1; i < 3 + 1; i++){
                    //初始化角度
                    child[i].setRotation(i%2 == 1 ? 0 : 180);
                    child[i].setBounds3(offsetx + originx + i * d42, d43 + originy, d41, d41);
                }
                float d44 = d41 + d43;
                for(int i = 3 + 1; i < length; i++){
                    //初始化角度
                    child[i].setRotation(i%2 == 0 ? 0 : 180);
                    child[i].setBounds3(offsetx + originx + (i - (3 + 1)) * d42, d44 + originy, d41, d41);
                }
            }else{
                for(int i = 1; i < 3 + 1; i++){
                    //初始化角度
                    child[i].setRotation(i%2 == 1 ? 0 : 180);
                    // (4 − i) and (8 − i) reverse each row's order.
                    child[i].setBounds3(offsetx + originx + ((3 + 1) - i) * d42, d43 + originy, d41, d41);
                }
                float d44 = d41 + d43;
                for(int i = 3 + 1; i < length; i++){
                    //初始化角度
                    child[i].setRotation(i%2 == 0 ? 0 : 180);
                    child[i].setBounds3(offsetx + originx + ((2 * 3 + 2) - i) * d42, d44 + originy, d41, d41);
                }
            }

        }
    }

    /*
     * 圆形系列
     * */
    private static void arrangeRing(ShapeObject parent){
        ShapeObject[] child = parent.getSubChildren();
        if(child == null || child.length == 0)
            return;
        final int length = child.length;
        float originx = parent.getOriginX();
        float originy = parent.getOriginY();
        float width = parent.getWidth4();
        float height = parent.getHeight4();
        float d3 = width < height ? width : height;
        //图形x坐标偏移
        float offsetx = (width - d3) / 2;
        //图形y坐标偏移
        float offsety = (height - d3) / 2;
        ShapeObject[] grandch = null;
        if(length == 1){
            //第一个元素，设置角度、位置大小
            if(child[0] != null){
                child[0].setRotation(0);
                child[0].setBounds3(offsetx + originx, offsety + originy, d3, d3);
             }
        }else if(length == 2){
            //所有元素大小
            float all = width / 2.5f;
            //边框元素大小
            float border = (float) (all * 0.6234);
            //高度不足时以高度为准
            if(all > height){
                // Recomputed from the wider gap once all is capped at the height. Example: width
                // 250 and height 200 give all 100, border 62.34 and voffset 50; height 80 gives
                // all 80 and border (250 − 160)·0.515 + 40 = 86.35.
                border = (width - 2f * height) * 0.515f + height / 2f;
                all = height;
            }
            //箭头大小
            float arrow = (float) (all * 0.3375);
            //箭头离边框距离
            float dist = (float) (arrow * 0.58);
            //垂直方向偏移量，让元素居中
            float voffset = (height - all) / 2f;
            if(parent.isDefaultStyle()){
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3(originx, originy + voffset, all, all);
                    //箭头
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(0);
                        // dist is 0.58·arrow, so the top arrow starts 0.42·arrow above the row,
                        // and the bottom arrow straddles the row's bottom edge the same way. Both
                        // are centred on the parent width, with length border.
                        grandch[0].setBounds3((width - border) / 2 + originx, originy + voffset + dist - arrow, border, arrow);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx + width - all, originy + voffset, all, all);
                    //箭头
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(180);
                        grandch[0].setBounds3((width - border) / 2 + originx, all + (voffset + originy) - dist, border, arrow);
                    }
                }
            }else{
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3(originx + width - all, originy + voffset, all, all);
                    //箭头
                    grandch = child[0].getChildren2();
                    if(grandch != null  && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(180);
                        grandch[0].setBounds3((width - border) / 2 + originx, originy + voffset + dist - arrow, border, arrow);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx, originy + voffset, all, all);
                    //箭头
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(0);
                        grandch[0].setBounds3((width - border) / 2 + originx, all + (voffset + originy) - dist, border, arrow);
                    }
                }
            }

        }else if(length == 3){
             //所有元素大小
            float all = height / 2.3f;
            //水平偏移量，让元素居中
            float xoffset = (float) (width - all * 2.5) / 2;
            float yoffset = 0;
            // A row spans 2.5·all (two children plus a half-size gap) and the height 2.3·all (two
            // rows and a 0.3·all gap). If the row overflows the width, the size comes from the
            // width and is centred vertically. Example: height 230, width 200 gives all 100 and
            // xoffset −25, so all becomes 80 and yoffset (230 − 184)/2 = 23.
            if(xoffset < 0){
                all = (float) (width / 2.5);
                yoffset = (height - 2.3f * all) / 2;
                xoffset = 0;
            }

            float dist = all / 2;
            //下排元素的垂直偏移
            float vgap = (float) (all * 1.3);
            //箭头长度
            float arrowlen = (float) (dist * 0.53);
            //箭头宽度
            float arrowwidth = (float) (dist * 0.67);

            // The default order is top, bottom right, bottom left (clockwise). Arrow centres at
            // (1.625, 1.15), (1.25, 1.8) and (0.875, 1.15) times all, from the offsets, sit
            // between each pair. The other style swaps the lower children and the arrow sides.
            if(parent.isDefaultStyle()){
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    // (width − all)/2 equals xoffset + 0.75·all, so the top child is centred over
                    // the gap between the lower two.
                    child[0].setBounds3((width - all) / 2 + originx, originy + yoffset, all, all);
                    //箭头
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(60);
                        grandch[0].setBounds3(originx + xoffset + (float) (all * 1.625) - arrowlen / 2,
                                originy + yoffset + (float) (all * 1.15) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(dist + (originx + xoffset) + all, originy + yoffset + vgap, all, all);
                    //箭头
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(180);
                        grandch[0].setBounds3(originx + xoffset + (float) (all * 1.25) - arrowlen / 2,
                                originy + yoffset + (float) (all * 1.8) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第三个元素
                if(child[2] != null){
                    child[2].setRotation(0);
                    child[2].setBounds3(originx + xoffset, vgap + (originy + yoffset), all, all);
                    //箭头
                    grandch = child[2].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(300);
                        grandch[0].setBounds3(xoffset + originx + (float) (all * 0.875) - arrowlen / 2,
                                yoffset + originy + (float) (all * 1.15) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
            }else{
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3((width - all) / 2 + originx, originy + yoffset, all, all);
                    //箭头
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(120);
                        grandch[0].setBounds3(originx + xoffset + (float) (all * 0.875) - arrowlen / 2,
                                originy + yoffset + (float) (all * 1.15) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx + xoffset, originy + yoffset + vgap, all, all);
                    //箭头
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(0);
                        grandch[0].setBounds3(originx + xoffset + (float) (all * 1.25) - arrowlen / 2,
                                originy + yoffset + (float) (all * 1.8) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第三个元素
                if(child[2] != null){
                    child[2].setRotation(0);
                    child[2].setBounds3(dist + (originx + xoffset) + all, vgap + (originy + yoffset), all, all);
                    //箭头
                    grandch = child[2].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(240);
                        grandch[0].setBounds3(xoffset + originx + (float) (all * 1.625) - arrowlen / 2,
                                yoffset + originy + (float) (all * 1.15) - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
            }

        }else if(length != 4){

            // For an even count the ring's vertical extent is a full diameter, so squeeze is 2.
            // For an odd count the bottom is the gap between two children, r·cos(π/n) below the
            // centre. Five children give 1 + cos 36° ≈ 1.809.
            float squeeze = 1.0f + (float) Math.cos(Math.PI / length * (length % 2));
            //diff表示角度偏移
            float diff = 90 - 360 / length * (length / 4);
            int step = 360 / length;
            float toPath = (length / 4 + length % 4 > 0 ? 1 : 0) * step - 90;
            if(!(diff < diff)){
                diff = toPath;
            }
            float o = 1.6f;
            float all = height;
            //逐步缩小，直到宽度放得下
            while(true) {
                //半径
                float r = length * o * all / (float) (2 * Math.PI + length * o * squeeze);
                float t = all - r * squeeze;
                // By here diff has been replaced by toPath, which for five or more children is
                // step − 90, for example −30 for 6 children. The estimated width is 2·(r +
                // t/2)·cos(diff): about 260 for the 6-child example above.
                if(2 * (t / 2 + r) * (float) Math.cos(diff * Math.PI / 180) <= width){
                    float commonOffsetX = width / 2;
                    // The ring centre sits r + t/2 below the top of a band of height all centred
                    // in the parent, so the top child's top edge is at (height − all)/2.
                    // Horizontally it centres on the full width, not on d3.
                    float commonOffsetY = (height - all) / 2 + r + t / 2;
                    float arrowlen = (float) (t * 0.265);
                    float arrowwidth = (float) (t * 0.335);
                    //上一个元素和第一个元素的位置
                    float prevx = 0, prevy = 0, firstx = 0, firsty = 0;
                    // Integer division: 7 children give 25, not 25.7.
                    float arrowangle = 180 / length;
                    /*平分角度*/
                    if(parent.isDefaultStyle()){
                        for(int i = 0; i < length; i++){
                            if(child[i] != null){
                                // Integer division truncates, so 7 children get angles 0, 51, 102,
                                // 154, 205, 257, 308, and the closing gap is 52.
                                float angle = i * 360 / length;
                                float absx;
                                float absy;
                                // All four branches compute x = cx + r·sin(angle) and y = cy −
                                // r·cos(angle) with y growing downward, so angle 0 is the top and
                                // angles grow clockwise.
                                if(angle > 270){
                                    double rad = (angle - 270) * Math.PI / 180;
                                    absx = commonOffsetX - (float) Math.cos(rad) * r;
                                    absy = commonOffsetY - (float) Math.sin(rad) * r;
                                }else if(angle > 180){
                                    double rad = (270 - angle) * Math.PI / 180;
                                    absx = commonOffsetX - (float) Math.cos(rad) * r;
                                    absy = (float) Math.sin(rad) * r + commonOffsetY;
                                }else if(angle > 90){
                                    double rad = (angle - 90) * Math.PI / 180;
                                    absx = commonOffsetX + (float) Math.cos(rad) * r;
                                    absy = (float) Math.sin(rad) * r + commonOffsetY;
                                }else{
                                    double rad = (90 - angle) * Math.PI / 180;
                                    absx = commonOffsetX + (float) Math.cos(rad) * r;
                                    absy = commonOffsetY - (float) Math.sin(rad) * r;
                                }
                                child[i].setRotation(0);
                                child[i].setBounds3(originx + absx - t / 2, originy + absy - t / 2, t, t);
                                //上一个元素的箭头放在两元素中点
                                if(grandch != null && grandch.length > 0 && grandch[0] != null){
                                    // The rotation is the angle halfway between the two children,
                                    // for example 30 for the arrow between the first two of six.
                                    grandch[0].setRotation(angle - arrowangle);
                                    grandch[0].setBounds3((absx < prevx ? (prevx - absx) / 2 + absx : prevx + (absx - prevx) / 2)
                                                    + originx - arrowlen / 2,
                                            (absy < prevy ? (prevy - absy) / 2 + absy : prevy + (absy - prevy) / 2)
                                                    + originy - arrowwidth / 2, arrowlen, arrowwidth);
                                }
                                grandch = child[i].getChildren2();
                                //最后一个元素的箭头放在它和第一个元素中点
                                if(i == length - 1 && grandch != null && grandch.length > 0 && grandch[0] != null){
                                    grandch[0].setRotation(angle + arrowangle);
                                    grandch[0].setBounds3((absx < firstx ? (firstx - absx) / 2 + absx : (absx - firstx) / 2 + firstx)
                                                    + originx - arrowlen / 2,
                                            (absy < firsty ? (firsty - absy) / 2 + absy : (absy - firsty) / 2 + firsty)
                                                    + originy - arrowwidth / 2, arrowlen, arrowwidth);
                                }
                                if(i == 0){
                                    firsty = absy;
                                    firstx = absx;
                                }
                                prevx = absx;
                                prevy = absy;
                            }
                        }
                        return;
                    }
                    for(int i = 0; i < length; i++){
                        if(child[i] != null){
                            // Child 0 gets 360, which falls in the first branch with rad 90°, so
                            // it is at the top, and the order runs counter-clockwise.
                            float angle = 360 - i * 360 / length;
                            float absx;
                            float absy;
                            if(angle > 270){
                                double rad = (angle - 270) * Math.PI / 180;
                                absx = commonOffsetX - (float) Math.cos(rad) * r;
                                absy = commonOffsetY - (float) Math.sin(rad) * r;
                            }else if(angle > 180){
                                double rad = (270 - angle) * Math.PI / 180;
                                absx = commonOffsetX - (float) Math.cos(rad) * r;
                                absy = (float) Math.sin(rad) * r + commonOffsetY;
                            }else if(angle > 90){
                                double rad = (angle - 90) * Math.PI / 180;
                                absx = commonOffsetX + (float) Math.cos(rad) * r;
                                absy = (float) Math.sin(rad) * r + commonOffsetY;
                            }else{
                                double rad = (90 - angle) * Math.PI / 180;
                                absx = commonOffsetX + (float) Math.cos(rad) * r;
                                absy = commonOffsetY - (float) Math.sin(rad) * r;
                            }
                            child[i].setRotation(0);
                            child[i].setBounds3(originx + absx - t / 2, originy + absy - t / 2, t, t);
                            //上一个元素的箭头放在两元素中点
                            if(grandch != null && grandch.length > 0 && grandch[0] != null){
                                // The counter-clockwise order turns the arrows round by 180.
                                grandch[0].setRotation(angle + arrowangle - 180);
                                grandch[0].setBounds3((absx < prevx ? (prevx - absx) / 2 + absx : prevx + (absx - prevx) / 2)
                                                + originx - arrowlen / 2,
                                        (absy < prevy ? (prevy - absy) / 2 + absy : prevy + (absy - prevy) / 2)
                                                + originy - arrowwidth / 2, arrowlen, arrowwidth);
                            }
                            grandch = child[i].getChildren2();
                            //最后一个元素的箭头放在它和第一个元素中点
                            if(i == length - 1 && grandch != null && grandch.length > 0 && grandch[0] != null){
                                grandch[0].setRotation(angle - arrowangle - 180);
                                grandch[0].setBounds3((absx < firstx ? (firstx - absx) / 2 + absx : (absx - firstx) / 2 + firstx)
                                                + originx - arrowlen / 2,
                                        (absy < firsty ? (firsty - absy) / 2 + absy : (absy - firsty) / 2 + firsty)
                                                + originy - arrowwidth / 2, arrowlen, arrowwidth);
                            }

                            if(i == 0){
                                firsty = absy;
                                firstx = absx;
                            }
                            prevx = absx;
                            prevy = absy;
                        }
                    }
                    return;
                }
                // Each failed pass shrinks all by 1% and recomputes r and t. The loop leaves only
                // through the returns, once the width test holds.
                all = (float) (all * 0.99);
            }
        }else{
            //四个元素按菱形排列
            float size = (float) (d3 / 3.12);
            float step = (float) (size * 1.06);
            //箭头长度
            float arrowlen = (float) (size * 0.265);
            //箭头宽度
            float arrowwidth = (float) (size * 0.335);
            // This is the midpoint between adjacent centres. The top centre (1.56, 0.5)·size and
            // the right centre (2.62, 1.56)·size meet at (2.09, 1.03)·size = (step + arrowoffset,
            // arrowoffset).
            float arrowoffset = (float) (size * 1.03);
            // The default order is top, right, bottom, left (clockwise) with arrows at 45, 135,
            // 225 and 315 degrees. The other style runs top, left, bottom, right with the arrows
            // mirrored.
            if(parent.isDefaultStyle()){
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3(originx + offsetx + step, originy + offsety, size, size);
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(45);
                        grandch[0].setBounds3(originx + offsetx + step + arrowoffset - arrowlen / 2,
                                originy + offsety + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx + offsetx + 2 * step, originy + offsety + step, size, size);
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(135);
                        grandch[0].setBounds3(originx + offsetx + step + arrowoffset - arrowlen / 2,
                                originy + offsety + step + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第三个元素
                if(child[2] != null){
                    child[2].setRotation(0);
                    child[2].setBounds3(originx + offsetx + step, originy + offsety + 2 * step, size, size);
                    grandch = child[2].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(225);
                        grandch[0].setBounds3(originx + offsetx + arrowoffset - arrowlen / 2,
                                originy + offsety + step + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第四个元素
                if(child[3] != null){
                    child[3].setRotation(0);
                    child[3].setBounds3(originx + offsetx, step + (originy + offsety), size, size);
                    grandch = child[3].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(315);
                        grandch[0].setBounds3(offsetx + originx + arrowoffset - arrowlen / 2,
                                originy + offsety + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
            }else{
                //第一个元素
                if(child[0] != null){
                    child[0].setRotation(0);
                    child[0].setBounds3(originx + offsetx + step, originy + offsety, size, size);
                    grandch = child[0].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(135);
                        grandch[0].setBounds3(originx + offsetx + arrowoffset - arrowlen / 2,
                                originy + offsety + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第二个元素
                if(child[1] != null){
                    child[1].setRotation(0);
                    child[1].setBounds3(originx + offsetx, originy + offsety + step, size, size);
                    grandch = child[1].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(45);
                        grandch[0].setBounds3(originx + offsetx + arrowoffset - arrowlen / 2,
                                originy + offsety + step + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第三个元素
                if(child[2] != null){
                    child[2].setRotation(0);
                    child[2].setBounds3(originx + offsetx + step, originy + offsety + 2 * step, size, size);
                    grandch = child[2].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(315);
                        grandch[0].setBounds3(originx + offsetx + step + arrowoffset - arrowlen / 2,
                                originy + offsety + step + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
                //第四个元素
                if(child[3] != null){
                    child[3].setRotation(0);
                    child[3].setBounds3(originx + offsetx + 2 * step, originy + offsety + step, size, size);
                    grandch = child[3].getChildren2();
                    if(grandch != null && grandch.length > 0 && grandch[0] != null){
                        grandch[0].setRotation(225);
                        grandch[0].setBounds3(offsetx + originx + step + arrowoffset - arrowlen / 2,
                                originy + offsety + arrowoffset - arrowwidth / 2, arrowlen, arrowwidth);
                    }
                }
            }
        }
    }
}
