package com.up.ads.strings;

// Encoded string constants, decoded on each call.
class StringsBeta {

    /**
     * Package-private. Every getter makes a fresh array and a fresh decode call, so repeated calls
     * repeat the same work.
     */
    static String getFirst() {
        // The array and the int argument go together. Editing one without the other changes the
        // decoded result.
        return StringDecoder.decode(
            new int[]{91785495, 45119873, 53175570, 80067798, 60683315, 34692202, 44123342},
                581);
    }

    static String getSecond() {
        return StringDecoder.decode(
            new int[]{58147770, 85929909, 99134464, 90036714, 90128888, 31941114, 18203321},
                199);
    }

    static String getThird() {
        return StringDecoder.decode(
            new int[]{52146630, 38697805, 52645400, 85911097, 2289945, 26256600},
                53);
    }

    static String getFourth() {
        // At twenty elements, this is the longest array in this class. Its literal spans three
        // source lines, and the order across those lines is still one sequence.
        return StringDecoder.decode(
            new int[]{74653336, 47434456, 47785555, 14571109, 6413333, 78537812, 16789945, 46738888,
                    81028880, 19868536, 19222208, 4989873, 42464440, 68233330, 84763303, 73009972, 58204312, 47108776,
                    93879981, 17576606},
                466);
    }

    static String getFifth() {
        return StringDecoder.decode(
            new int[]{96187721, 95336582, 42215525, 13458800},
                550);
    }

    static String getSixth() {
        return StringDecoder.decode(
            new int[]{42418888, 23763336, 69363303, 32519990, 54931105, 99752200},
                461);
    }

    static String getSeventh() {
        return StringDecoder.decode(
            new int[]{1347805, 42477812, 65197679, 50594336, 42692222, 62387749, 13753303, 61653330},
                243);
    }

    static String getEighth() {
        return StringDecoder.decode(
            new int[]{45505500, 81835505, 60108944, 23904420, 35548792, 7433303, 68822146, 13197700},
                235);
    }

    static String getNinth() {
        return StringDecoder.decode(
            new int[]{9218824, 12513303, 98203330, 77334400, 70941101, 92171114},
                422);
    }

    static String getTenth() {
        return StringDecoder.decode(
            new int[]{89825485, 27254412, 32083303},
                253);
    }
}
