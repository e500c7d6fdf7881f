package emo.layout;

import emo.draw.shape.ShapeObject;

/**
 * 此类是径向分布图布局实现类。
 */
public class RadialLayout implements Applier {

    /**
     * Places the centre shape and the shapes around it inside this object's bounds, with a fixed
     * pattern for one to four children and a ring for more.
     */
    private static void arrangeChildren2(ShapeObject object) {
        ShapeObject[] sos = object.getSubChildren();
        // Lays out only when exactly one sub-child exists and is non-null. That one is the centre
        // shape, and its own children are the shapes placed around it.
        if (sos == null || sos.length != 1 || sos[0] == null) {
            return;
        }
        // len is the shorter side, and offsetx and offsety centre a len square; e.g. w = 200, h =
        // 100 gives len 100, offsetx 50, offsety 0.
        float x = object.getOriginX(), y = object.getOriginY(),
                w = object.getWidth4(), h = object.getHeight4(),
                len = (w < h ? w : h), offsetx = (w - len) / 2f, offsety = (h - len) / 2f;
        ShapeObject[] sos2 = sos[0].getChildren2();
        // With nothing around it, the centre shape fills that square.
        if (sos2 == null || sos2.length == 0) {
            sos[0].setRotation(0);
            sos[0].setBounds3(x + offsetx, y + offsety, len, len);
            return;
        }

        final int count = sos2.length; // 要布局的子图形个数
        float centreb = 0; // 中心圆horizontal边距
        float centres;
        float linkr;
        float w1;
        float h1;
        float l2;
        float linkh;
        float linkx2;

        switch (count) {
            case 1:
                // One child: child on top, centre shape at the bottom, both centres tall, capped
                // at w so they stay square.
                centres = h / 2.4f;
                if (centres > w) {
                    centres = w;
                }
                centreb = (w - centres) / 2f;
                l2 = (float) ((h - 2 * centres) * 0.53);
                linkh = (float) (centres * 0.34);
                linkr = (l2 - linkh) / 2f;
                if (sos[0] != null) {
                    sos[0].setRotation(0);
                    sos[0].setBounds3(x + centreb, y + h - centres, centres, centres);
                }
                if (sos2[0] != null) {
                    sos2[0].setRotation(0);
                    sos2[0].setBounds3(x + centreb, y, centres, centres);
                    ShapeObject[] sos3 = sos2[0].getChildren2();
                    if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                        sos3[0].setRotation(-90);
                        // The -linkr and +linkr shifts put the box's centre on the centre column
                        // and at h / 2. E.g. h = 240 gives centres 100, l2 21.2, linkh 34, linkr
                        // -6.4.
                        sos3[0].setBounds3((centres - linkh) / 2f + (centreb + x) - linkr, (h - l2) / 2f + y + linkr,
                                l2, linkh);
                    }
                }
                break;
            case 2:
                // Two children: child 0 above, the centre shape in the middle, child 1 below. l2 =
                // h - 3 * centres is the space left over, split into two gaps of l2 / 2.
                centres = h / 3.8f;
                if (centres > w) {
                    centres = w;
                }
                centreb = (w - centres) / 2f;
                l2 = h - 3 * centres;
                w1 = (float) (l2 * 0.265);
                linkh = (float) (centres * 0.34);
                // h1 + w1 / 2 = 0.25 * l2, half of each gap, so each connector's centre lands
                // midway in its gap. E.g. h = 380 gives centres 100, l2 80, w1 21.2, h1 9.4.
                h1 = (float) (l2 * 0.1175);
                linkr = (w1 - linkh) / 2f;
                if (sos[0] != null) {
                    sos[0].setRotation(0);
                    sos[0].setBounds3(x + centreb, (h - centres) / 2f + y, centres, centres);
                }
                if (sos2[0] != null) {
                    sos2[0].setRotation(0);
                    sos2[0].setBounds3(x + centreb, y, centres, centres);
                    ShapeObject[] sos3 = sos2[0].getChildren2();
                    if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                        sos3[0].setRotation(-90);
                        sos3[0].setBounds3(x + centreb + (centres - linkh) / 2f - linkr, y + centres + h1 + linkr,
                                w1, linkh);
                    }
                }
                if (sos2[1] != null) {
                    sos2[1].setRotation(0);
                    sos2[1].setBounds3(x + centreb, y + h - centres, centres, centres);
                    ShapeObject[] sos3 = sos2[1].getChildren2();
                    if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                        sos3[0].setRotation(90);
                        sos3[0].setBounds3(centreb + x + (centres - linkh) / 2f - linkr,
                                h + y - centres - h1 - w1 + linkr, w1, linkh);
                    }
                }
                break;
            case 3:
                // Three children in a triangle: one above the centre shape, two below it to the
                // left and right. The whole layout is 3.1 * centres tall and 3.4238 * centres
                // wide.
                centres = (float) (h / 3.1);
                centreb = (float) (w - centres * 3.4238) / 2f;
                float row = 0;
                // When that width exceeds w, the size is taken from the width instead, and row
                // centres the shorter layout vertically.
                if (centreb < 0) {
                    centres = (float) (w / 3.4238);
                    centreb = 0;
                    row = (float) (h - centres * 3.1) / 2f;
                }
                w1 = (float) (centres * 0.212);
                h1 = (float) (centres * 0.34);
                // Default style puts child 1 bottom right and child 2 bottom left; the other style
                // swaps them, reversing the direction around the centre.
                if (object.isDefaultStyle()) {
                    if (sos[0] != null) {
                        sos[0].setRotation(0);
                        sos[0].setBounds3(x + (w - centres) / 2f, y + row + (float) (centres * 1.4), centres, centres);
                    }
                    if (sos2[0] != null) {
                        sos2[0].setRotation(0);
                        sos2[0].setBounds3(x + (w - centres) / 2f, y + row, centres, centres);
                        ShapeObject[] sos3 = sos2[0].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(-90);
                            sos3[0].setBounds3(x + w / 2f - w1 / 2f, y + row + (float) (centres * 1.2) - h1 / 2f, w1, h1);
                        }
                    }
                    if (sos2[1] != null) {
                        sos2[1].setRotation(0);
                        sos2[1].setBounds3(x + centreb + (float) (centres * 2.4238), y + row + (float) (centres * 2.1),
                                centres, centres);
                        ShapeObject[] sos3 = sos2[1].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(45);
                            sos3[0].setBounds3(x + centreb + (float) (centres * 2.31785) - w1 / 2f,
                                    y + row + (float) (centres * 2.25) - h1 / 2f, w1, h1);
                        }
                    }
                    if (sos2[2] != null) {
                        sos2[2].setRotation(0);
                        sos2[2].setBounds3(x + centreb, y + row + (float) (centres * 2.1), centres, centres);
                        ShapeObject[] sos3 = sos2[2].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(135);
                            sos3[0].setBounds3(centreb + x + (float) (centres * 1.10595) - w1 / 2f,
                                    row + y + (float) (centres * 2.25) - h1 / 2f, w1, h1);
                        }
                    }
                } else {
                    if (sos[0] != null) {
                        sos[0].setRotation(0);
                        sos[0].setBounds3(x + (w - centres) / 2f, y + row + (float) (centres * 1.4), centres, centres);
                    }
                    if (sos2[0] != null) {
                        sos2[0].setRotation(0);
                        sos2[0].setBounds3(x + (w - centres) / 2f, y + row, centres, centres);
                        ShapeObject[] sos3 = sos2[0].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(-90);
                            sos3[0].setBounds3(x + w / 2f - w1 / 2f, y + row + (float) (centres * 1.2) - h1 / 2f, w1, h1);
                        }
                    }
                    if (sos2[1] != null) {
                        sos2[1].setRotation(0);
                        sos2[1].setBounds3(x + centreb, y + row + (float) (centres * 2.1), centres, centres);
                        ShapeObject[] sos3 = sos2[1].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(135);
                            sos3[0].setBounds3(centreb + x + (float) (centres * 1.10595) - w1 / 2f,
                                    row + y + (float) (centres * 2.25) - h1 / 2f, w1, h1);
                        }
                    }
                    if (sos2[2] != null) {
                        sos2[2].setRotation(0);
                        sos2[2].setBounds3(x + centreb + (float) (centres * 2.4238), y + row + (float) (centres * 2.1),
                                centres, centres);
                        ShapeObject[] sos3 = sos2[2].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(45);
                            sos3[0].setBounds3(x + centreb + (float) (centres * 2.31785) - w1 / 2f,
                                    row + y + (float) (centres * 2.25) - h1 / 2f, w1, h1);
                        }
                    }
                }
                break;
            case 4:
                // Four children in a cross inside the len square. The span 2 * d + centres = 3.8 *
                // centres = len, so it fills the square exactly, and l = 1.9 * centres is its
                // middle line.
                centres = (float) (len / 3.8);
                float d = (float) (centres * 1.4);
                w1 = (float) (centres * 0.212);
                h1 = (float) (centres * 0.34);
                float l = (float) (centres * 1.9);
                // linkx2 = (0.4 * centres - w1) / 2, which centres the side connectors in the 0.4
                // * centres gaps. The vertical ones at 1.2 and 2.6 * centres are likewise the
                // midpoints of the gaps above and below the centre shape.
                linkx2 = (float) (centres * 0.094);
                // Default style orders the children top, right, bottom, left; the other style
                // orders them top, left, bottom, right.
                if (object.isDefaultStyle()) {
                    if (sos[0] != null) {
                        sos[0].setRotation(0);
                        sos[0].setBounds3(x + offsetx + d, y + offsety + d, centres, centres);
                    }
                    if (sos2[0] != null) {
                        sos2[0].setRotation(0);
                        sos2[0].setBounds3(x + offsetx + d, y + offsety, centres, centres);
                        ShapeObject[] sos3 = sos2[0].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(-90);
                            sos3[0].setBounds3(x + offsetx + l - w1 / 2f, y + offsety + 1.2f * centres - h1 / 2f, w1,
                                    h1);
                        }
                    }
                    if (sos2[1] != null) {
                        sos2[1].setRotation(0);
                        sos2[1].setBounds3(x + offsetx + 2f * d, y + offsety + d, centres, centres);
                        ShapeObject[] sos3 = sos2[1].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(0);
                            sos3[0].setBounds3(x + offsetx + d + centres + linkx2, y + offsety + d + (centres - h1) / 2,
                                    w1, h1);
                        }
                    }
                    if (sos2[2] != null) {
                        sos2[2].setRotation(0);
                        sos2[2].setBounds3(x + offsetx + d, y + offsety + 2f * d, centres, centres);
                        ShapeObject[] sos3 = sos2[2].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(90);
                            sos3[0].setBounds3(x + offsetx + l - w1 / 2f, y + offsety + 2.6f * centres - h1 / 2f, w1,
                                    h1);
                        }
                    }
                    if (sos2[3] != null) {
                        sos2[3].setRotation(0);
                        sos2[3].setBounds3(x + offsetx, y + offsety + d, centres, centres);
                        ShapeObject[] sos3 = sos2[3].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(180);
                            sos3[0].setBounds3(x + offsetx + centres + linkx2, y + offsety + d + (centres - h1) / 2, w1,
                                    h1);
                        }
                    }
                } else {
                    if (sos[0] != null) {
                        sos[0].setRotation(0);
                        sos[0].setBounds3(x + offsetx + d, y + offsety + d, centres, centres);
                    }
                    if (sos2[0] != null) {
                        sos2[0].setRotation(0);
                        sos2[0].setBounds3(x + offsetx + d, y + offsety, centres, centres);
                        ShapeObject[] sos3 = sos2[0].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(-90);
                            sos3[0].setBounds3(x + offsetx + l - w1 / 2f, y + offsety + 1.2f * centres - h1 / 2f, w1,
                                    h1);
                        }
                    }
                    if (sos2[1] != null) {
                        sos2[1].setRotation(0);
                        sos2[1].setBounds3(x + offsetx, y + offsety + d, centres, centres);
                        ShapeObject[] sos3 = sos2[1].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(180);
                            sos3[0].setBounds3(x + offsetx + centres + linkx2, y + offsety + d + (centres - h1) / 2,
                                    w1, h1);
                        }
                    }
                    if (sos2[2] != null) {
                        sos2[2].setRotation(0);
                        sos2[2].setBounds3(x + offsetx + d, y + offsety + 2f * d, centres, centres);
                        ShapeObject[] sos3 = sos2[2].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(90);
                            sos3[0].setBounds3(x + offsetx + l - w1 / 2f, y + offsety + 2.6f * centres - h1 / 2f, w1,
                                    h1);
                        }
                    }
                    if (sos2[3] != null) {
                        sos2[3].setRotation(0);
                        sos2[3].setBounds3(x + offsetx + 2f * d, y + offsety + d, centres, centres);
                        ShapeObject[] sos3 = sos2[3].getChildren2();
                        if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                            sos3[0].setRotation(0);
                            sos3[0].setBounds3(x + offsetx + d + centres + linkx2, y + offsety + d + (centres - h1) / 2,
                                    w1, h1);
                        }
                    }
                }
                break;

            default:
                float scale = 1.3f;
                // A larger scale gives a larger ring radius and smaller children.
                if (count == 5) {
                    scale = 1.8f;
                } else if (count == 6) {
                    scale = 1.5f;
                } else if (count == 7) {
                    scale = 1.4f;
                }
                // Vertical span factor. With an even count a child sits straight below the centre,
                // so the ring spans 2 * outterr (retract 2). With an odd count the lowest children
                // sit at 180 - 180 / count degrees, giving 1 + cos(pi / count).
                float retract = 1 + (float) Math.cos((Math.PI / count) * (count % 2));
                // Integer division: 360 / count truncates, e.g. 51 for 7. bigB always comes out as
                // 360 / count - 90, because count / 4 + count % 4 is positive for every count
                // reaching here. The smaller of the two is used, in degrees, in the width test.
                float bigA = 90 - 360 / count * (count / 4);
                float bigB = 360 / count * ((count / 4 + count % 4) > 0 ? 1 : 0) - 90;
                float limitA = bigA < bigB ? bigA : bigB;
                // 逐步缩小可用高度, 直到整个环形在宽度内放得下
                float limitC = h;
                float outterr;
                float innerr;
                // Shrinks the used height by 1% per pass until the ring's horizontal extent fits
                // in w. The loop ends only once that test passes.
                while (true) {
                    // Solves innerr + outterr * retract = limitC, where outterr is the distance
                    // from the centre to each child's centre and innerr is the child size. For 6
                    // children (scale 1.5, retract 2), outterr is about 0.371 * limitC and innerr
                    // about 0.259 * limitC.
                    outterr = count * scale * limitC / (float) (2 * Math.PI + count * scale * retract);
                    innerr = limitC - outterr * retract;
                    if (2f * (innerr / 2f + outterr) * (float) Math.cos(limitA * Math.PI / 180.0) <= w) {
                        break;
                    }
                    limitC = (float) (limitC * 0.99);
                }
                // radiu is the horizontal middle of the area, not a radius; every child x is
                // measured from it.
                float radiu = w / 2f;
                // Centres the shrunk ring band vertically. The top child always sits at angle 0,
                // so its centre is innerr / 2 below the band top, and the centre shape is outterr
                // further down.
                float centrey = (h - limitC) / 2f + outterr + innerr / 2f;
                double percentK = 1.0;
                if (count > 14) {
                    percentK = 0.5;
                } else if (count > 12) {
                    percentK = 0.6;
                } else if (count > 10) {
                    percentK = 0.7;
                } else if (count > 8) {
                    percentK = 0.8;
                } else if (count > 6) {
                    percentK = 0.9;
                }

                // The centre shape is innerr / percentK across, so it grows relative to the
                // children as count rises; 9 or 10 children make it 1.25 times the child size.
                float outterr2 = (float) (innerr / percentK);

                // Connector length is 53% of the free gap along the radius between the centre
                // shape's edge and a child's edge.
                float centreW = (float) ((outterr - outterr2 / 2 - innerr / 2) * 0.53);
                float centreH = (float) (outterr2 * 0.34);
                if (sos[0] != null) {
                    sos[0].setRotation(0);
                    sos[0].setBounds3(x + radiu - outterr2 / 2f, y + centrey - outterr2 / 2f, outterr2, outterr2);
                }
                float angle;
                double angler;
                float angle2;
                float child1x;
                float child1y;
                int dir;
                if (object.isDefaultStyle()) { // 顺时针排列
                    for (int i = 0; i < count; i++) {
                        if (sos2[i] != null) {
                            // Integer arithmetic truncates angles to whole degrees, e.g. 51 for i
                            // = 1 of 7. Angles run clockwise from straight up, since screen y
                            // grows downward.
                            angle = i * 360 / count;
                            dir = 270;
                            angle2 = angle;
                            // Folds the angle into an offset from the horizontal axis (angle2) and
                            // a quadrant (dir): 0 gives the top, 90 the right, 180 the bottom. dir
                            // 270 stands for the top-right quadrant.
                            if (angle2 > 270) {
                                angle2 -= 270;
                                dir = 1;
                            } else if (angle2 > 180) {
                                angle2 = 270 - angle2;
                                dir = 2;
                            } else if (angle2 > 90) {
                                angle2 -= 90;
                                dir = 3;
                            } else {
                                angle2 = 90 - angle2;
                            }
                            angler = angle2 * Math.PI / 180.0;
                            child1x = 0;
                            child1y = 0;
                            switch (dir) {
                                case 1:
                                    child1x = radiu - (float) Math.cos(angler) * outterr;
                                    child1y = centrey - (float) Math.sin(angler) * outterr;
                                    break;
                                case 2:
                                    child1x = radiu - (float) Math.cos(angler) * outterr;
                                    child1y = centrey + (float) Math.sin(angler) * outterr;
                                    break;
                                case 3:
                                    child1x = radiu + (float) Math.cos(angler) * outterr;
                                    child1y = centrey + (float) Math.sin(angler) * outterr;
                                    break;
                                default:
                                    child1x = radiu + (float) Math.cos(angler) * outterr;
                                    child1y = centrey - (float) Math.sin(angler) * outterr;
                                    break;
                            }
                            sos2[i].setRotation(0);
                            sos2[i].setBounds3(x + child1x - innerr / 2f, y + child1y - innerr / 2f, innerr,
                                    innerr);
                            ShapeObject[] sos3 = sos2[i].getChildren2();
                            if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                                // The box is centred halfway between the centre shape and the
                                // child, turned so its long side runs along the radius.
                                sos3[0].setRotation(-90 + angle);
                                sos3[0].setBounds3(
                                        (child1x - radiu - centreW) / 2f + (x + radiu),
                                        (child1y - centrey - centreH) / 2f + (y + centrey), centreW,
                                        centreH);
                            }
                        }
                    }
                } else { // 逆时针排列
                    for (int i = 0; i < count; i++) {
                        if (sos2[i] != null) {
                            // Mirrors the clockwise angles. i = 0 gives 360, which folds to the
                            // top like 0, and the connector turn of 270 matches -90.
                            angle = 360 - i * 360 / count;
                            int dir2 = 270;
                            angle2 = angle;
                            if (angle2 > 270) {
                                angle2 -= 270;
                                dir2 = 1;
                            } else if (angle2 > 180) {
                                angle2 = 270 - angle2;
                                dir2 = 2;
                            } else if (angle2 > 90) {
                                angle2 -= 90;
                                dir2 = 3;
                            } else {
                                angle2 = 90 - angle2;
                            }
                            angler = angle2 * Math.PI / 180.0;
                            child1x = 0;
                            child1y = 0;
                            switch (dir2) {
                                case 1:
                                    child1x = radiu - (float) Math.cos(angler) * outterr;
                                    child1y = centrey - (float) Math.sin(angler) * outterr;
                                    break;
                                case 2:
                                    child1x = radiu - (float) Math.cos(angler) * outterr;
                                    child1y = centrey + (float) Math.sin(angler) * outterr;
                                    break;
                                case 3:
                                    child1x = radiu + (float) Math.cos(angler) * outterr;
                                    child1y = centrey + (float) Math.sin(angler) * outterr;
                                    break;
                                default:
                                    child1x = radiu + (float) Math.cos(angler) * outterr;
                                    child1y = centrey - (float) Math.sin(angler) * outterr;
                                    break;
                            }
                            sos2[i].setRotation(0);
                            sos2[i].setBounds3(x + child1x - innerr / 2f, y + child1y - innerr / 2f, innerr,
                                    innerr);
                            ShapeObject[] sos3 = sos2[i].getChildren2();
                            if (sos3 != null && sos3.length > 0 && sos3[0] != null) {
                                sos3[0].setRotation(-90 + angle);
                                sos3[0].setBounds3(
                                        (child1x - radiu - centreW) / 2f + (x + radiu),
                                        (child1y - centrey - centreH) / 2f + (y + centrey), centreW,
                                        centreH);
                            }
                        }
                    }
                }
                return;
        }
    }
}
