package cbai.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /**
     * The paths of the files directly in dir whose names end in one of the suffixes.
     */
    public static List<String> listFileNames(File dir, String[] suffixes){
        List<String> result = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles returns null for a missing dir or a plain file; the result is then empty.
        if (files == null){
            return result;
        }
        for (File file : files){
            for (String suffix : suffixes){
                if (file.isFile() && file.getName().endsWith(suffix)){
                    result.add(file.getPath());
                    // Each file is added once, however many suffixes match it.
                    break;
                }
            }
        }
        return result;
    }
}
