package com.up.ads.strings;

// Encoded string constants, decoded on each call.
class StringsEpsilon {

    /**
     * Package-private. Every getter decodes anew on each call and keeps no result, so hot paths
     * should hold onto the value they get.
     */
    static String getFirst() {
        // Both arguments feed the decode. The int is as much part of the constant as the array
        // contents.
        return StringDecoder.decode(
            new int[]{76062200, 3331101, 88621120, 52016570, 51283354, 84824468, 21279990, 84004412,
                    58216648, 66144404},
                280);
    }

    static String getSecond() {
        return StringDecoder.decode(
            new int[]{35466600, 16223303, 92468960, 41605475, 47799891, 47406624, 18874388, 18523342,
                    54404464, 34702196, 83693333, 27479999, 37614460, 84535580},
                53);
    }

    static String getThird() {
        return StringDecoder.decode(
            new int[]{79854400, 26667707, 70202240, 41689855, 86125560, 45255540, 88026582, 98642242,
                    26767679, 7548784, 33414432, 48447707},
                57);
    }

    static String getFourth() {
        return StringDecoder.decode(
            new int[]{17608800, 50552202, 4707840, 52906570, 5043315, 50322228, 18622222, 67249990,
                    43412230, 22039999, 69635585, 66948912, 87868792, 94932202},
                94);
    }

    static String getFifth() {
        // The second argument here is 4, the smallest in this class. It is passed unchanged, like
        // the others.
        return StringDecoder.decode(
            new int[]{28845500, 1197707, 19948960, 33422190, 61048944, 35251107},
                4);
    }

    static String getSixth() {
        return StringDecoder.decode(
            new int[]{34143300, 64224404, 58715600, 13923285, 47137763, 8236582, 64346630, 45376666},
                499);
    }

    static String getSeventh() {
        return StringDecoder.decode(
            new int[]{33271100, 96441101, 42757840, 39119855, 61924440, 48174404, 19746660, 39893300},
                541);
    }

    static String getEighth() {
        return StringDecoder.decode(
            new int[]{19274400, 81078808, 61502240, 11275475, 49838776, 37792218, 5991097, 53227854,
                    72015555, 90107770},
                443);
    }

    static String getNinth() {
        return StringDecoder.decode(
            new int[]{20808800, 73252202, 69012240, 94141095, 72772230, 27436630, 13609927, 10681109,
                    70847777, 20533294},
                513);
    }

    static String getTenth() {
        return StringDecoder.decode(
            new int[]{54065500, 84824404, 88468960, 28283285, 21643327, 42806630, 50314440, 23791116,
                    98897707, 24837721, 54032228, 5361097, 76843324},
                230);
    }
}
