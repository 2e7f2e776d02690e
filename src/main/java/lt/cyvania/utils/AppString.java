/*
 * Static text helpers with no shared state: one joins Long values with a separator, one lowercases
 * text and maps Lithuanian accented letters to plain Latin ones for indexing, and one pulls an
 * 11-character video id out of a YouTube URL.
 */
package lt.cyvania.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppString {

    protected static final String TAG = AppString.class.getSimpleName();

    /**
     * Sudėlioja listo elementus į string'ą, atskirdama juos bet kuria raide ar aibe raidžių
     */
    public static String implode(String glue, List<Long> wordList) {
        String output = "";
        // An empty list gives "", and a null element is written as "null"; for example glue ", "
        // with [1, 2, 3] gives "1, 2, 3".
        if (wordList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(wordList.get(0));
            for (Long s : wordList.subList(1, wordList.size())) {
                sb.append(glue).append(s);
            }
            output = sb.toString();
        }
        return output;
    }

    /**
     * Paruošia tekstą indeksavimui - paverčia jį mažosiomis raidėmis
     * ir užkoduoja lietuviškas raides
     */
    public static String index(String in) {
        // toLowerCase uses the default locale, and the replacements below map each accented letter
        // to its base letter, so "Šiaulių" becomes "siauliu".
        String out = in.toLowerCase();
        /**
         * Sukoduotos lietuviškos raidės
         */
        out = out.replace("Ą", "a");
        out = out.replace("ą", "a");
        out = out.replace("Č", "c");
        out = out.replace("č", "c");
        out = out.replace("Ė", "e");
        out = out.replace("ė", "e");
        out = out.replace("Į", "i");
        out = out.replace("į", "i");
        out = out.replace("Š", "s");
        out = out.replace("š", "s");
        out = out.replace("Ų", "u");
        out = out.replace("ų", "u");
        out = out.replace("Ū", "u");
        out = out.replace("ū", "u");
        out = out.replace("Ž", "z");
        out = out.replace("ž", "z");
        return out;
    }

    public static String getYouTubeId (String youTubeUrl) {
        String pattern = "youtube.+(?:\\?|&)v=(.{11})";
        String videoId = "";
        Pattern compiledPattern = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            videoId = matcher.group(1);
            return videoId;
        }else{
            return videoId;
        }
    }

}
