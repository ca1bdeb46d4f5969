package app.strings;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.utils.TileUtils;
import b.c.b.a.f.a.ym1;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class TextUtils{

	public static int lengthWithOffset(String str, int offset) {
		// String.valueOf turns a null str into "null", which counts as length 4. For example, "ab"
		// with offset 3 gives 5.
		return (String.valueOf(str).length() + offset);
	}

	public static RemoteException logAndCreateRemoteException(String message, Throwable cause)
    {
        TileUtils.logError(message, cause);
        // The exception is returned, not thrown, so the caller decides whether to throw it. The
        // cause goes only to the logging call.
        return new RemoteException();
    }

    public static b.c.b.a.c.a_2 readBinderInterface(Parcel parcel)
    {
        b.c.b.a.c.a_2 binderInterface = b.c.b.a.c.a_2.a_3.a(parcel.readStrongBinder());
        // The parcel is recycled after the read, so callers must not touch it afterwards.
        parcel.recycle();
        return binderInterface;
    }

    public static String concat(int capacity, String text, int number) {
        // The int argument is only the builder's initial capacity. The result is text followed
        // by the decimal digits of number.
        return new StringBuilder(capacity).append(text).append(number).toString();
    }

    public static String concat(int capacity, String first, String second, String third) {
    	// capacity only sets the builder's size and never appears in the returned text.
    	return new StringBuilder(capacity).append(first).append(second).append(third).toString();
	}

    public static String appendLayoutState(RecyclerView recView, StringBuilder stringBuilder) {

        return stringBuilder.append(recView.l()).toString();
    }
    
    public static String concat(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder stringBuilder, String parseError) {
        return stringBuilder.append(parser.getPositionDescription()).append(parseError).toString();
    }

    public static StringBuilder newBuilder(int capacity, String first, String second, String third, String fourth) {
        // capacity sets the builder's size only. The result is the four strings joined in order.
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    public static void putVerified(String name, String nameMessage, ym1 checked, String checkedMessage, LinkedHashMap map, String key, ym1 value)
    {
        // Both checks run before the put, so the entry is added only if neither argument is null.
        TileUtils.checkNotNull(name, nameMessage);
        TileUtils.checkNotNull(checked, checkedMessage);
        map.put(key, value);
    }
}
