package com.up.ads.strings;

// Encoded string constants, decoded on each call.
class StringsAlpha {

    /**
     * Package-private, so only classes in this package can call these getters. Each getter builds
     * a new array and decodes it again on every call. Callers that need a value often should keep
     * the result.
     */
    static String getFirst() {
        // The int values are passed in their written order and with this second argument.
        // Reordering the elements or changing either argument changes what comes back.
        return StringDecoder.decode(
            new int[]{85602232, 74335485, 86522206, 30434460},
                450);
    }

    static String getSecond() {
        return StringDecoder.decode(
            new int[]{20144468, 41337805, 26734404, 181114, 25097511, 43994440, 63265510, 89736666},
                115);
    }

    static String getThird() {
        return StringDecoder.decode(
            new int[]{53275475, 56052190, 3829909, 87796660, 74163297, 57168888, 27138800, 97339909,
                    1188760, 57258792, 22263333, 93471110, 7175510},
                598);
    }

    static String getFourth() {
        return StringDecoder.decode(
            new int[]{48927665, 94323285, 75021101, 75566660, 55458792, 7282222, 66087700, 12315505,
                    63945475, 46361108, 70839909, 81308880},
                448);
    }

    static String getFifth() {
        return StringDecoder.decode(
            new int[]{13898840, 42806654, 72535515},
                529);
    }

    /**
     * The shortest array in this class, with two elements. An array's length is not a sign of how
     * long the decoded text is.
     */
    static String getSixth() {
        return StringDecoder.decode(
            new int[]{34364396, 46169990},
                201);
    }

    static String getSeventh() {
        return StringDecoder.decode(
            new int[]{97753303, 72893285, 25894420, 55125500},
                74);
    }

    static String getEighth() {
        return StringDecoder.decode(
            new int[]{30991097, 32348816, 36158816, 33365475, 58089945, 88252220, 29422204, 10739999},
                41);
    }

    static String getNinth() {
        return StringDecoder.decode(
            new int[]{10463291, 17092200, 75212190, 157735, 80522200},
                438);
    }

    static String getTenth() {
        return StringDecoder.decode(
            new int[]{25453342, 88528808, 74851113, 84023285, 46304420, 79363300},
                569);
    }
}
