package shd.pvp.ext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class StrUtil {

    private static final Random random = new Random();

    /**
     * Splits at single spaces and keeps a trailing empty word, so "/pvp " gives ["/pvp", ""].
     */
    public static ArrayList<String> Split(String s) {
        return new ArrayList<>(Arrays.asList(s.split(" ", -1)));
    }

    public static String[] ListToArray(List<String> list) {
        return list.toArray(new String[0]);
    }

    /**
     * One element picked at random. The list must not be empty.
     */
    public static <T> T RandomFromArray(List<T> list) {
        return list.get(random.nextInt(list.size()));
    }

    /**
     * Splits at spaces and underscores and capitalises each word, so "desert_arena" gives
     * "Desert Arena".
     */
    public static String toDisplayCase(String s) {
        ArrayList<String> words = new ArrayList<>();
        for (String word : s.split("[ _]+")) {
            if (word.isEmpty()) continue;
            words.add(word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase());
        }
        return String.join(" ", words);
    }
}
