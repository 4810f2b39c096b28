/*
 * Binds each Function constant to a script file and function name, and passes execute calls to the
 * executer with those names and the given actions. A function that was never bound, or a null
 * executer, makes execute do nothing. Binding again replaces the earlier binding.
 */
package com.selrorix.render.engine;

import com.selrorix.plugin.card.impl.action.IAction;

public class EngineScript {

    private IScriptExecuter executer = null;
    /**
     * One slot per Function, indexed by ordinal.
     */
    private Binder[] binders = new Binder[Function.values().length];

    public EngineScript(IScriptExecuter executer) {
        this.executer = executer;
    }

    public void bind(Function f, String file, String function) {
        Binder binder = new Binder();
        binder.setFile(file);
        binder.setFunctionName(function);
        binders[f.ordinal()] = binder;
    }

    public void execute(Function f, IAction[] actions) {
        Binder binder = binders[f.ordinal()];
        // Unbound functions are skipped without error.
        if (executer != null && binder != null) {
            executer.executeFunction(binder.getFile(), binder.getFunctionName(), actions);
        }
    }

    class Binder {

        private String file;
        private String functionName;

        private Binder() {
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public String getFunctionName() {
            return functionName;
        }

        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }

    }

    /**
     * Cocos2DEngine implements this and forwards the call to the native Lua bridge.
     */
    static public interface IScriptExecuter {
        public void executeFunction(String file, String function, IAction[] actions);
    }

    static public enum Function {
        entry, callback
    }
}
