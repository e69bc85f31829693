/*
 * The app's report helper, moved out of Composition (a copied animation library that is left out of the
 * build): exception reporting, lenient JSON parsing for the network loggers, and the flags the Application
 * sets at start.
 */
package app.animation;

import android.app.Application;
import android.content.Context;

import app.core.AppContextHolder;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.MalformedJsonException;
import com.umeng.umcrash.UMCrash;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;

public class CompositionUtils {
    public static boolean initialized = false;
    public static boolean enabled = false;
    public static Context appContext;

    public static JsonElement parseJsonElement(JsonReader reader) {
        // Forces lenient parsing for the read and restores the caller's setting in finally,
        // even when parsing throws. Too deep nesting (StackOverflowError) and OutOfMemoryError
        // are turned into JsonParseException.
        boolean lenient = reader.isLenient();
        reader.setLenient(true);
        try {
            return readJsonTree(reader);
        } catch (StackOverflowError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new JsonParseException("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.setLenient(lenient);
        }
    }
    /**
     * The string must contain exactly one JSON value; anything left after it, as in "{} {}",
     * throws JsonSyntaxException. A whitespace-only input is read as JsonNull and returned
     * without the trailing check.
     */
    public static JsonElement parseJsonString(String json) {
        StringReader stringReader = new StringReader(json);

        try {
            JsonReader jsonReader = new JsonReader(stringReader);
            JsonElement element = parseJsonElement(jsonReader);
            if (!(element instanceof JsonNull) && jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonSyntaxException("Did not consume the entire document.");
            } else {
                return element;
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
    /**
     * isEmpty turns false only after peek succeeds, so an EOFException from peek means the
     * input held no token at all, while one from the later read means it was cut off.
     */
    public static JsonElement readJsonTree(JsonReader reader) {
        boolean isEmpty = true;
        try {
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            // An empty document yields JsonNull; a truncated one is an error.
            if (isEmpty) {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }
    /**
     * Always prints the stack trace. In debug mode the same throwable is rethrown, checked
     * ones included, so the caller's flow stops; otherwise it is sent as a custom log with tag
     * "catch_report_exception" and execution continues.
     */
    public static final void reportException(Throwable throwable) {
        throwable.printStackTrace();
        // In debug mode the exception is rethrown instead of being reported.
        if (AppContextHolder.Companion.getConfig().isTestMode()) {
            throw sneakyThrow(throwable);
        }
        UMCrash.generateCustomLog(throwable, "catch_report_exception");
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void setApplication(Application application) {
        appContext = application;
    }

    public static void setDebugMode(boolean debugMode) {
        enabled = debugMode;
    }

    public static void setInitialized(boolean isInitialized) {
        initialized = isInitialized;
    }
}
