package android.support.a;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds extra dex files to a class loader by reflecting into its path list.
 */
final class b_2 {
  // Builds dex elements for the given files through the path list's makeDexElements method.
  private static Object[] makeDexElements(Object classLoader, ArrayList<File> files, File optimize) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
    Method makePathElements =
        a_2.findMethod(classLoader, "makeDexElements", ArrayList.class,
            File.class);

    return (Object[]) makePathElements.invoke(classLoader, files, optimize);
  }

  // Appends the new dex elements to the loader's pathList.dexElements array.
  static void install(
      ClassLoader loader, List<File> additionalClassPathEntries, File optimizedDirectory)
      throws IllegalAccessException, NoSuchFieldException, InvocationTargetException,
      NoSuchMethodException {

    // The path list must be read from the loader before new elements can be made from it.
    Object pathList = a_2.findField(loader, "pathList").get(loader);
    a_2.expandFieldArray(pathList, "dexElements",
        makeDexElements(pathList,
            new ArrayList<File>(additionalClassPathEntries),
            optimizedDirectory));
  }
}
