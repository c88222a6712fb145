package com.up.ads.strings;

// Encoded string constants, decoded on each call.
class StringsIota {

    /**
     * Package-private. Each call builds its array and decodes it again, with no result kept
     * between calls.
     */
    static String getFirst() {
        // The array contents, their order and the int argument together determine the output.
        // Change none of them in isolation.
        return StringDecoder.decode(
            new int[]{90331102, 32881114, 10646606, 64313303},
                408);
    }

    static String getSecond() {
        // Only two elements here. Array length alone says nothing reliable about the decoded
        // length.
        return StringDecoder.decode(
            new int[]{60568816, 57062190},
                550);
    }

    static String getThird() {
        return StringDecoder.decode(
            new int[]{4756672, 2425475},
                535);
    }

    static String getFourth() {
        return StringDecoder.decode(
            new int[]{72174476, 2761105, 466612, 58843315},
                519);
    }

    static String getFifth() {
        return StringDecoder.decode(
            new int[]{88611105, 29736690, 28835475, 51767798, 55326606, 70235485, 86559900, 39175605},
                244);
    }

    static String getSixth() {
        return StringDecoder.decode(
            new int[]{53774448, 19834456, 84272210, 4426594, 35879909},
                252);
    }

    static String getSeventh() {
        return StringDecoder.decode(
            new int[]{72616582, 92131100, 97452190, 10417812, 45728888, 23321, 58766606, 1606660},
                114);
    }

    static String getEighth() {
        return StringDecoder.decode(
            new int[]{10496588, 34028840, 36836600, 3066570, 4998936, 22609990, 12155525, 64384444,
                    8314440},
                433);
    }

    static String getNinth() {
        return StringDecoder.decode(
            new int[]{88133294, 6568840, 74496600, 56096570, 71574424, 66948920, 27275555, 38624440},
                446);
    }

    static String getTenth() {
        // Eighteen elements over two lines, the longest array in this class. They are still one
        // sequence.
        return StringDecoder.decode(
            new int[]{71615475, 52207546, 48182138, 92221087, 51327665, 64638624, 60279756, 33262190,
                    92679630, 24432158, 38361085, 97051078, 36628544, 34509855, 45916390, 37101068, 60382146, 4269612},
                69);
    }
}
