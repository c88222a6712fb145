package com.up.ads.strings;

// Encoded string constants, decoded on each call.
class StringsGamma {

    /**
     * Package-private. Nothing is cached, so each call decodes again from a newly built array.
     */
    static String getFirst() {
        // Element order and the trailing int argument are both inputs to the decode. Keep them
        // exactly as written.
        return StringDecoder.decode(
            new int[]{8444388, 38132204, 15526612, 32029855, 27426696, 95542232, 34827756},
                280);
    }

    static String getSecond() {
        return StringDecoder.decode(
            new int[]{33316582, 8624448, 81003315, 92964380, 66701107, 78987707, 27308968},
                415);
    }

    static String getThird() {
        return StringDecoder.decode(
            new int[]{55898920, 16661112, 88267777, 25372232, 60351095, 36507735, 86949900},
                590);
    }

    static String getFourth() {
        return StringDecoder.decode(
            new int[]{99423327, 63205505, 95664400, 57294420, 90547679, 13015475, 76808840, 96903300},
                523);
    }

    static String getFifth() {
        // This literal continues onto a second line. The wrapped elements are part of the same
        // array, in order.
        return StringDecoder.decode(
            new int[]{55062224, 19465585, 79352196, 85454432, 87086630, 5306690, 72669936, 63315505,
                    85874456, 5224380, 61504420, 9763300},
                236);
    }

    static String getSixth() {
        return StringDecoder.decode(
            new int[]{3938776, 6148800, 22142198, 14921111, 91505540, 82349999, 43647770, 4875605,
                    36488760, 54816630, 17673300, 70755575},
                591);
    }

    static String getSeventh() {
        return StringDecoder.decode(
            new int[]{65411115, 53251100, 34293321, 74763285, 83946642, 98807707, 51237847},
                198);
    }

    static String getEighth() {
        return StringDecoder.decode(
            new int[]{89973297, 30908864, 23593315, 27793303, 26863330, 40883348, 58996570, 49683315,
                    19277700},
                562);
    }

    static String getNinth() {
        return StringDecoder.decode(
            new int[]{69741115, 33802224, 12183291, 34758792, 78155505, 209855, 87974420, 58483300},
                559);
    }

    static String getTenth() {
        return StringDecoder.decode(
            new int[]{3311108, 80389999, 39636594, 74328776, 42042232, 94423315, 4456666, 50742220},
                201);
    }
}
