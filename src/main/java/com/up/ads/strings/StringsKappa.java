package com.up.ads.strings;

// Encoded string constants, decoded on each call.
class StringsKappa {

    /**
     * Package-private. These getters decode on every call and hold no state, so repeated use
     * repeats the decode.
     */
    static String getFirst() {
        // The array and its int argument are one matched pair. Altering either changes the
        // returned string.
        return StringDecoder.decode(
            new int[]{91817812, 98869945, 99167763, 14091101},
                280);
    }

    static String getSecond() {
        return StringDecoder.decode(
            new int[]{28413327, 76918920, 43667721},
                235);
    }

    static String getThird() {
        return StringDecoder.decode(
            new int[]{67989900, 41145485, 41512232, 61945505},
                594);
    }

    static String getFourth() {
        return StringDecoder.decode(
            new int[]{50225495, 67251111, 61186702, 48317770, 5225580, 18095570, 89445605},
                258);
    }

    static String getFifth() {
        return StringDecoder.decode(
            new int[]{4508864, 45359999, 13815495},
                570);
    }

    static String getSixth() {
        // A single-element array, the smallest input in this set. It is still passed as an array,
        // alongside its int argument.
        return StringDecoder.decode(
            new int[]{93205590},
                537);
    }

    static String getSeventh() {
        return StringDecoder.decode(
            new int[]{54933285, 77589855, 99409603, 61403204, 49188624, 49828760, 62557511, 50046462,
                    85724284},
                443);
    }

    static String getEighth() {
        return StringDecoder.decode(
            new int[]{97493285, 22339855, 17895335, 96388544, 65073234, 35301095, 29991073, 11357539,
                    42753213, 28753150},
                211);
    }

    static String getNinth() {
        return StringDecoder.decode(
            new int[]{86796672, 21832194, 50216630, 21939900},
                200);
    }

    static String getTenth() {
        return StringDecoder.decode(
            new int[]{67434408, 58213303, 59712202, 24891100},
                21);
    }
}
