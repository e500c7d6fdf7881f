package emo.common.paper;

/**
 * The paper sizes of the page setup's paper codes 1 to 118 (the SETUP record's iPaperSize, the
 * Windows DMPAPER_* values): sizes[code - 1] is {width, height} in centimetres, portrait unless
 * the code's paper is a rotated or transverse one. The reserved codes 48 and 49 hold A4.
 */
public final class PaperSizeTable {

    private PaperSizeTable() {
    }

    private static double[] in(double width, double height) {
        return new double[] {width * 2.54, height * 2.54};
    }

    private static double[] mm(double width, double height) {
        return new double[] {width / 10, height / 10};
    }

    public static final double[][] sizes = {
            in(8.5, 11), // 1 Letter
            in(8.5, 11), // 2 Letter small
            in(11, 17), // 3 Tabloid
            in(17, 11), // 4 Ledger
            in(8.5, 14), // 5 Legal
            in(5.5, 8.5), // 6 Statement
            in(7.25, 10.5), // 7 Executive
            mm(297, 420), // 8 A3
            mm(210, 297), // 9 A4
            mm(210, 297), // 10 A4 small
            mm(148, 210), // 11 A5
            mm(257, 364), // 12 B4 (JIS)
            mm(182, 257), // 13 B5 (JIS)
            in(8.5, 13), // 14 Folio
            mm(215, 275), // 15 Quarto
            in(10, 14), // 16 10 x 14 in
            in(11, 17), // 17 11 x 17 in
            in(8.5, 11), // 18 Note
            in(3.875, 8.875), // 19 Envelope #9
            in(4.125, 9.5), // 20 Envelope #10
            in(4.5, 10.375), // 21 Envelope #11
            in(4.75, 11), // 22 Envelope #12
            in(5, 11.5), // 23 Envelope #14
            in(17, 22), // 24 C size sheet
            in(22, 34), // 25 D size sheet
            in(34, 44), // 26 E size sheet
            mm(110, 220), // 27 Envelope DL
            mm(162, 229), // 28 Envelope C5
            mm(324, 458), // 29 Envelope C3
            mm(229, 324), // 30 Envelope C4
            mm(114, 162), // 31 Envelope C6
            mm(114, 229), // 32 Envelope C65
            mm(250, 353), // 33 Envelope B4
            mm(176, 250), // 34 Envelope B5
            mm(176, 125), // 35 Envelope B6
            mm(110, 230), // 36 Envelope Italy
            in(3.875, 7.5), // 37 Envelope Monarch
            in(3.625, 6.5), // 38 6 3/4 Envelope
            in(14.875, 11), // 39 US standard fanfold
            in(8.5, 12), // 40 German standard fanfold
            in(8.5, 13), // 41 German legal fanfold
            mm(250, 353), // 42 B4 (ISO)
            mm(100, 148), // 43 Japanese postcard
            in(9, 11), // 44 9 x 11 in
            in(10, 11), // 45 10 x 11 in
            in(15, 11), // 46 15 x 11 in
            mm(220, 220), // 47 Envelope invite
            mm(210, 297), // 48 (reserved)
            mm(210, 297), // 49 (reserved)
            in(9.5, 12), // 50 Letter extra
            in(9.5, 15), // 51 Legal extra
            in(11.69, 18), // 52 Tabloid extra
            in(9.27, 12.69), // 53 A4 extra
            in(8.5, 11), // 54 Letter transverse
            mm(210, 297), // 55 A4 transverse
            in(9.5, 12), // 56 Letter extra transverse
            mm(227, 356), // 57 Super A / A4
            mm(305, 487), // 58 Super B / A3
            in(8.5, 12.69), // 59 Letter plus
            mm(210, 330), // 60 A4 plus
            mm(148, 210), // 61 A5 transverse
            mm(182, 257), // 62 B5 (JIS) transverse
            mm(322, 445), // 63 A3 extra
            mm(174, 235), // 64 A5 extra
            mm(201, 276), // 65 B5 (ISO) extra
            mm(420, 594), // 66 A2
            mm(297, 420), // 67 A3 transverse
            mm(322, 445), // 68 A3 extra transverse
            mm(200, 148), // 69 Japanese double postcard
            mm(105, 148), // 70 A6
            mm(240, 332), // 71 Japanese envelope Kaku #2
            mm(216, 277), // 72 Japanese envelope Kaku #3
            mm(120, 235), // 73 Japanese envelope Chou #3
            mm(90, 205), // 74 Japanese envelope Chou #4
            in(11, 8.5), // 75 Letter rotated
            mm(420, 297), // 76 A3 rotated
            mm(297, 210), // 77 A4 rotated
            mm(210, 148), // 78 A5 rotated
            mm(364, 257), // 79 B4 (JIS) rotated
            mm(257, 182), // 80 B5 (JIS) rotated
            mm(148, 100), // 81 Japanese postcard rotated
            mm(148, 200), // 82 Japanese double postcard rotated
            mm(148, 105), // 83 A6 rotated
            mm(332, 240), // 84 Kaku #2 rotated
            mm(277, 216), // 85 Kaku #3 rotated
            mm(235, 120), // 86 Chou #3 rotated
            mm(205, 90), // 87 Chou #4 rotated
            mm(128, 182), // 88 B6 (JIS)
            mm(182, 128), // 89 B6 (JIS) rotated
            in(12, 11), // 90 12 x 11 in
            mm(105, 235), // 91 Japanese envelope You #4
            mm(235, 105), // 92 You #4 rotated
            mm(146, 215), // 93 PRC 16K
            mm(97, 151), // 94 PRC 32K
            mm(97, 151), // 95 PRC 32K big
            mm(102, 165), // 96 PRC envelope #1
            mm(102, 176), // 97 PRC envelope #2
            mm(125, 176), // 98 PRC envelope #3
            mm(110, 208), // 99 PRC envelope #4
            mm(110, 220), // 100 PRC envelope #5
            mm(120, 230), // 101 PRC envelope #6
            mm(160, 230), // 102 PRC envelope #7
            mm(120, 309), // 103 PRC envelope #8
            mm(229, 324), // 104 PRC envelope #9
            mm(324, 458), // 105 PRC envelope #10
            mm(215, 146), // 106 PRC 16K rotated
            mm(151, 97), // 107 PRC 32K rotated
            mm(151, 97), // 108 PRC 32K big rotated
            mm(165, 102), // 109 PRC envelope #1 rotated
            mm(176, 102), // 110 PRC envelope #2 rotated
            mm(176, 125), // 111 PRC envelope #3 rotated
            mm(208, 110), // 112 PRC envelope #4 rotated
            mm(220, 110), // 113 PRC envelope #5 rotated
            mm(230, 120), // 114 PRC envelope #6 rotated
            mm(230, 160), // 115 PRC envelope #7 rotated
            mm(309, 120), // 116 PRC envelope #8 rotated
            mm(324, 229), // 117 PRC envelope #9 rotated
            mm(458, 324), // 118 PRC envelope #10 rotated
    };
}
