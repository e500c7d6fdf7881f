/*
 * Builds a Bundle that describes one SharedPreferences operation (command, value type, key and
 * value) for a process that reaches preferences only through the provider's call method. Each enum
 * is stored by its ordinal and decoded by that enum's int valueOf, so the declared numbers must
 * keep matching the declaration order. The factory methods fill in the fields each command needs,
 * and value setters are called afterwards for puts.
 */
package com.alibaba.android.dingtalkbase.bizframework.content;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Set;

public class RemoteSpCommand {
    private Bundle bundle;
    private Command command;

    public RemoteSpCommand(Command command) {
        this.command = command;
        bundle = new Bundle();
        // The command ordinal is stored at construction; for example, EDITOR_REMOVE is written as
        // 4.
        bundle.putInt("key_command", command.ordinal());
    }

    public static RemoteSpCommand createGet(ValueType valueType, String key) {
        RemoteSpCommand remoteSpCommand = new RemoteSpCommand(Command.GET);
        remoteSpCommand.setValueType(valueType);
        remoteSpCommand.setKey(key);
        return remoteSpCommand;
    }

    public static RemoteSpCommand createPut(ValueType valueType, String key) {
        RemoteSpCommand remoteSpCommand = new RemoteSpCommand(Command.EDITOR_PUT);
        remoteSpCommand.setValueType(valueType);
        remoteSpCommand.setKey(key);
        return remoteSpCommand;
    }

    public static RemoteSpCommand createRemove(String key) {
        RemoteSpCommand remoteSpCommand = new RemoteSpCommand(Command.EDITOR_REMOVE);
        remoteSpCommand.setKey(key);
        return remoteSpCommand;
    }

    /**
     * A clear carries neither key nor type, because the receiver only calls clear on the editor.
     */
    public static RemoteSpCommand createClear() {
        return new RemoteSpCommand(Command.EDITOR_CLEAR);
    }

    /**
     * All value setters write the same key_value slot, so the last call wins, and its type must
     * match the value type set earlier.
     */
    public void setIntValue(int value) {
        bundle.putInt("key_value", value);
    }

    public void setStringSetValue(Set<String> stringSet) {
        // Bundle has no putter for sets, so the set travels as an ArrayList in no fixed order;
        // null is stored as null.
        bundle.putStringArrayList("key_value", stringSet != null ? new ArrayList<>(stringSet) : null);
    }

    public void setLongValue(long value) {
        bundle.putLong("key_value", value);
    }

    public void setFloatValue(float value) {
        bundle.putFloat("key_value", value);
    }

    public void setStringValue(String value) {
        bundle.putString("key_value", value);
    }

    public void setBooleanValue(boolean value) {
        bundle.putBoolean("key_value", value);
    }

    public void setValueType(ValueType valueType) {
        bundle.putInt("key_value_type", valueType.ordinal());
    }

    public void setKey(String key) {
        bundle.putString("key_value_key", key);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public enum ValueType {
        TYPE_INTEGER(0),
        TYPE_LONG(1),
        TYPE_FLOAT(2),
        TYPE_BOOLEAN(3),
        TYPE_STRING(4),
        TYPE_STRING_SET(5);

        private int value;

        ValueType(int value) {
            this.value = value;
        }

        /**
         * Overloads the enum's built-in valueOf(String) to map a stored int back to a constant;
         * any int outside 0 to 5 returns null.
         */
        public static ValueType valueOf(int value) {
            ValueType ret = null;
            switch (value) {
                case 0:
                    ret = TYPE_INTEGER;
                    break;
                case 1:
                    ret = TYPE_LONG;
                    break;
                case 2:
                    ret = TYPE_FLOAT;
                    break;
                case 3:
                    ret = TYPE_BOOLEAN;
                    break;
                case 4:
                    ret = TYPE_STRING;
                    break;
                case 5:
                    ret = TYPE_STRING_SET;
                    break;
            }
            return ret;
        }
    }

    public enum Command {
        GET(0),
        CONTAINS(1),
        EDITOR_PUT(2),
        EDITOR_CLEAR(3),
        EDITOR_REMOVE(4),
        EDITOR_APPLY(5),
        EDITOR_COMMIT(6);

        private int value;

        Command(int value) {
            this.value = value;
        }

        /**
         * Decodes commands the same way over 0 to 6; an unknown int returns null, and switching on
         * that result throws NullPointerException.
         */
        public static Command valueOf(int value) {
            Command ret = null;
            switch (value) {
                case 0:
                    ret = GET;
                    break;
                case 1:
                    ret = CONTAINS;
                    break;
                case 2:
                    ret = EDITOR_PUT;
                    break;
                case 3:
                    ret = EDITOR_CLEAR;
                    break;
                case 4:
                    ret = EDITOR_REMOVE;
                    break;
                case 5:
                    ret = EDITOR_APPLY;
                    break;
                case 6:
                    ret = EDITOR_COMMIT;
                    break;
            }
            return ret;
        }
    }


}
