// Stand-in for the JSON helper of package json: parses JSON text into a class, through Gson.
package json

import com.google.gson.Gson

class JsonParser {
    /** The object that [text] describes, or null for null text. */
    fun <T> fromJson(type: Class<T>, text: String?): T? = if (text == null) null else Gson().fromJson(text, type)
}
