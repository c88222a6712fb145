package com.up.ads.strings;

// Encoded string constants, decoded on each call.
class StringsDelta {

    /**
     * Package-private. Each call allocates its own array and decodes it, so there is no shared
     * state between calls or threads here.
     */
    static String getFirst() {
        // The array literal and the int argument are matched inputs. Altering, dropping or
        // reordering any element changes the returned text.
        return StringDecoder.decode(
            new int[]{70766570, 64474380, 39178792, 40097784, 22589855, 95795485, 41013300, 54712190,
                    53263315, 2542200},
                371);
    }

    static String getSecond() {
        return StringDecoder.decode(
            new int[]{73524456, 92501101, 50136714, 26875485, 12722228, 81628800, 51797707, 23437700,
                    35372190, 39344464, 41446726, 89148896, 98369909},
                372);
    }

    static String getThird() {
        return StringDecoder.decode(
            new int[]{68682190, 16793234, 46114276, 62887609, 53859855, 52002132, 39922164, 98112130,
                    91299855, 357581, 4041072, 94445395, 28781087},
                551);
    }

    static String getFourth() {
        return StringDecoder.decode(
            new int[]{71182190, 17887546, 59732138, 20558696, 69283285, 68622132, 50029738, 99343195,
                    27088760, 2849603, 81547532, 82663219, 29171067, 75106450},
                158);
    }

    static String getFifth() {
        // This array has fifteen elements over two lines, the most in this class. Line breaks in
        // the literal do not split it.
        return StringDecoder.decode(
            new int[]{14159855, 41306468, 85678552, 81125435, 58358760, 89597581, 57023249, 63015340,
                    7716570, 7468544, 34145380, 33727476, 78986468, 12325395, 55781075},
                525);
    }

    static String getSixth() {
        return StringDecoder.decode(
            new int[]{60373285, 684312, 68993207, 45885435, 26617665, 98623249, 81818664, 29748544,
                    35286570, 18217476, 41515380, 11354272, 64767553, 27875375},
                74);
    }

    static String getSeventh() {
        return StringDecoder.decode(
            new int[]{83468760, 78828624, 91686414, 13259783, 46058760, 19836498, 25983249, 71356408,
                    49912190, 4289612, 26618608, 34976408},
                341);
    }

    static String getEighth() {
        return StringDecoder.decode(
            new int[]{56655485, 65017700, 46735575, 78315410, 65541101, 44912230, 44446570},
                342);
    }

    static String getNinth() {
        return StringDecoder.decode(
            new int[]{40334184, 90676732, 8539945, 65786672, 64175580, 17855545, 37251112},
                518);
    }

    static String getTenth() {
        return StringDecoder.decode(
            new int[]{90335570, 52679909, 97011115, 51418888, 70018936, 30192228, 15525495, 29044404,
                    62148520, 32938800, 90207581, 80704400, 92981107},
                492);
    }
}
