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
        TileUtils.c(message, cause);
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

    public static String concat(int lengthWithOffset, String emptyString, int offset) {
        // The int argument is only the builder's initial capacity. The result is emptyString
        // followed by the decimal digits of offset.
        return new StringBuilder(lengthWithOffset).append(emptyString).append(offset).toString();
    }

    public static String concat(int zoom, String lat, String longi, String rand) {
    	// zoom only sets the capacity and never appears in the returned text.
    	return new StringBuilder(zoom).append(lat).append(longi).append(rand).toString();
	}

    public static String appendLayoutState(RecyclerView recView, StringBuilder stringBuilder) {

        return stringBuilder.append(recView.l()).toString();
    }
    
    public static String concat(String emptyString, Fragment fragment, String packageNameNew) {
        return emptyString + fragment + packageNameNew;
    }

    public static String concat(String packageName, String string10) {
        return packageName + string10;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder stringBuilder, String parseError) {
        return stringBuilder.append(parser.getPositionDescription()).append(parseError).toString();
    }

    public static StringBuilder newBuilder(int lengthWithOffset, String emptyString, String lat, String longi, String rand) {
        // lengthWithOffset sets the capacity only. The result is the four strings joined in order.
        return new StringBuilder(lengthWithOffset).append(emptyString).append(lat).append(longi).append(rand);
    }

    public static StringBuilder newBuilder(String string23) {
        return new StringBuilder().append(string23);
    }

    public static void putVerified(String str, String str1, ym1 checked, String str2, LinkedHashMap linkedHashMap, String str3, ym1 value)
    {
        // Both TileUtils.a calls run before the put, so the entry is added only if they return
        // normally.
        TileUtils.a(str, str1);
        TileUtils.a(checked, str2);
        linkedHashMap.put(str3, value);
    }
}
