package com.up.ads.strings;

// Encoded string constants, decoded on each call.
class StringsEta {

    /**
     * Package-private. Decoding runs on every call with a newly allocated array, so store the
     * result if it is reused.
     */
    static String getFirst() {
        // The array and the int argument are fixed together. An edit to either one changes what
        // the caller receives.
        return StringDecoder.decode(
            new int[]{30592194, 43638816, 35077714, 61608760, 51894440, 33259873, 21334436, 11543303},
                13);
    }

    static String getSecond() {
        return StringDecoder.decode(
            new int[]{25093291, 98863306, 73489918, 7598760, 41589963, 41117707, 98884484},
                411);
    }

    static String getThird() {
        return StringDecoder.decode(
            new int[]{5034388, 31168896, 84306672, 78404380, 80735535, 79993303, 87335605},
                168);
    }

    static String getFourth() {
        return StringDecoder.decode(
            new int[]{31475485, 64816600, 85299855, 34641117, 59061110, 5445525, 60642232, 31726570,
                    90604420, 87904400},
                139);
    }

    static String getFifth() {
        return StringDecoder.decode(
            new int[]{69153291, 26167784, 32394448, 24145475, 56249945, 61746600},
                255);
    }

    static String getSixth() {
        return StringDecoder.decode(
            new int[]{59197854, 40256666, 96534440, 16365505, 40669855, 65471105, 43908800},
                597);
    }

    static String getSeventh() {
        return StringDecoder.decode(
            new int[]{6441114, 45512202, 23573357, 93249873, 27553342, 74547700, 87293285, 70861105,
                    81184400},
                252);
    }

    static String getEighth() {
        return StringDecoder.decode(
            new int[]{75452224, 83503324, 34259873, 94312198, 75644404, 59301109, 40603303, 79082220,
                    48698928, 36808760, 86121105, 98659900},
                535);
    }

    static String getNinth() {
        return StringDecoder.decode(
            new int[]{94763354, 73138936, 10033330, 1322206, 64768864, 20985505, 9414380, 12574420,
                    49796600, 1341115},
                533);
    }

    static String getTenth() {
        return StringDecoder.decode(
            new int[]{23151097, 65248896, 53878896, 5644380, 88177805, 55208840, 15226618, 98546660},
                14);
    }
}
