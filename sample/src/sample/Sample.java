package sample;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The sample app's source: each method returns what one job works out.
 */
public class Sample {

    // the front end folds an if on literals away: this one is on a length the analysis knows
    static int constantIf() {
        if (Array.getLength(Array.newInstance(String.class, 3)) > 2) return 1;
        return 0;
    }

    static int libraryIf(Random r) {
        if (r.nextInt() > 0) return 1;
        return 0;
    }

    static int libraryLoop(Random r) {
        while (r.nextBoolean()) r.nextInt();
        return 0;
    }

    static int nullEqual(List l) {
        if (l.get(0) == null) return 1;
        return 0;
    }

    // a string literal that the analysis keeps in an array, where the front end does not fold it
    static int stringEqual() {
        Object a = Array.newInstance(String.class, 1);
        Array.set(a, 0, "a");
        if (Array.get(a, 0) == null) return 1;
        return 0;
    }

    static int stringNotEqual() {
        Object a = Array.newInstance(String.class, 1);
        Array.set(a, 0, "a");
        if (Array.get(a, 0) != null) return 1;
        return 0;
    }

    int objectEqual(List l) {
        if (this == l.get(0)) return 1;
        return 0;
    }

    static int number(Random r) {
        return r.nextInt();
    }

    static String[] array(String s) {
        return s.split(",");
    }

    static Object object(String s) {
        return s.trim();
    }

    static Object newInstanceInt() {
        return Array.newInstance(String.class, 3);
    }

    static Object newInstanceDimensions() {
        int[] d = (int[]) Array.newInstance(int.class, 2);
        Array.setInt(d, 0, 2);
        Array.setInt(d, 1, 4);
        // an unwritten row: a new array of the second length
        return Array.get(Array.newInstance(String.class, d), 1);
    }

    static Object unwritten() {
        return Array.get(Array.newInstance(String.class, 2), 0);
    }

    static Object setGet() {
        Object a = Array.newInstance(String.class, 2);
        Array.set(a, 1, "x");
        return Array.get(a, 1);
    }

    static int length() {
        return Array.getLength(Array.newInstance(String.class, 5));
    }

    static int notArray() {
        return Array.getLength("abc");
    }

    static boolean sameType(ArrayList l) {
        return l instanceof ArrayList;
    }

    static boolean superType(ArrayList l) {
        return l instanceof List;
    }

    static boolean otherType(ArrayList l) {
        return l instanceof Set;
    }

    static int foldedCast() {
        double d = 2.5;
        return (int) d;
    }

    static int symbolicCast(Random r) {
        return (int) r.nextDouble();
    }

    static String referenceCast(List l) {
        return (String) l.get(0);
    }
}
