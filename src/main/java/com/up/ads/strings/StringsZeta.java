package com.up.ads.strings;

// Encoded string constants, decoded on each call.
class StringsZeta {

    /**
     * Package-private. There is no caching, so each call builds the array again and decodes it
     * again.
     */
    static String getFirst() {
        // The element order and the int argument must stay paired with each other. Changing either
        // yields different text.
        return StringDecoder.decode(
            new int[]{24314456, 64317707, 5252230, 60803141},
                357);
    }

    static String getSecond() {
        return StringDecoder.decode(
            new int[]{21286594, 50124388, 20475495, 17485520, 22693303, 76662094},
                83);
    }

    static String getThird() {
        return StringDecoder.decode(
            new int[]{23834400, 73252222, 8747833, 32969990, 1671084, 15857707, 44151109, 92235560,
                    10566282},
                344);
    }

    static String getFourth() {
        return StringDecoder.decode(
            new int[]{12407728, 16655580, 56143348, 35632224, 59258464, 99529423, 32646282},
                234);
    }

    static String getFifth() {
        return StringDecoder.decode(
            new int[]{2517728, 82964464, 86116696, 80998896, 93815575, 54411058, 47589423, 24923141},
                37);
    }

    static String getSixth() {
        return StringDecoder.decode(
            new int[]{29306600, 8177707, 11945600, 1786570, 99647679, 66299900, 35773297, 75644444,
                    1698864, 54222222, 36660, 54632242},
                98);
    }

    static String getSeventh() {
        return StringDecoder.decode(
            new int[]{30818800, 95982202, 19101120, 63363285, 32532194, 66136672, 29597784, 73246648,
                    23798888, 94195590, 31812210, 66647770},
                132);
    }

    static String getEighth() {
        return StringDecoder.decode(
            new int[]{81674400, 99246606, 48295600, 79236570, 1934408, 15475485, 42935495, 89583303,
                    37367686, 12086666, 13802222, 41683321, 85507322, 52561106, 57711097, 83472228},
                40);
    }

    static String getNinth() {
        // Twenty-two elements spread over three lines, the longest array in this class. All of
        // them form one ordered array.
        return StringDecoder.decode(
            new int[]{69443300, 78941101, 75953360, 80114380, 41238920, 99891117, 8134448, 41933336,
                    84878888, 65846684, 30965580, 42609855, 64426618, 29887805, 76846666, 58519990, 9089450, 48152110,
                    33065230, 69585530, 54633291, 3384456},
                196);
    }

    static String getTenth() {
        return StringDecoder.decode(
            new int[]{71862200, 5847707, 87926720, 57859855, 54721117, 68537770, 85907735, 60182232,
                    99187847, 18034388, 89098800, 88336690},
                172);
    }
}
