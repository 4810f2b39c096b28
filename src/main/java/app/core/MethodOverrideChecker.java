/*
 * Walks a fixed list of class names and logs, at error level, each declared method whose name and
 * parameter types also match a public method of the class's direct superclass or of an interface
 * it directly implements. A method whose name is in the exclusion list is not logged. Classes that
 * cannot be loaded are logged and skipped, and the walk continues with the next name.
 */
package app.core;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class MethodOverrideChecker extends Thread {

    private Logger log = Logs.getLogger(MethodOverrideChecker.class);

    private String[] classNames = new String[] {};
    private String[] excludedMethodNames = new String[] {};

    @SuppressWarnings("rawtypes")
    @Override
    public void run() {
        Set<String> excludedMethodNameSet = new HashSet<String>();
        for (String methodName : excludedMethodNames) {
            excludedMethodNameSet.add(methodName);
        }
        for (String className : classNames) {
            try {
                Class clazz = Class.forName(className);
                Method[] declaredMethods = clazz.getDeclaredMethods();
                for (Method method : declaredMethods) {
                    Class superClass = clazz.getSuperclass();
                    if (superClass != null) {
                        try {
                            // getMethod finds only public methods, inherited ones included, so a
                            // protected or private superclass method raises NoSuchMethodException
                            // and is not reported.
                            superClass.getMethod(method.getName(), method.getParameterTypes());
                            String methodDetails = method.toString();
                            int leftBracketIndex = methodDetails.indexOf("(");
                            // Method.toString puts the declaring class before the name. For
                            // "public void a.B.foo(int)", the text from the last space before "("
                            // up to "(" is " a.B.foo", and methodName becomes "a.B.foo", so
                            // exclusion entries must use that qualified form.
                            String spaceAndMethodName = methodDetails.substring(methodDetails.lastIndexOf(" ", leftBracketIndex), leftBracketIndex);
                            String methodName = spaceAndMethodName.substring(1);
                            if (!excludedMethodNameSet.contains(methodName)) {
                                log.error(LogTag.nibaogang, methodDetails);
                            }
                        } catch (NoSuchMethodException ignore) {
                        }
                    }
                    // A method that matches both the superclass and an interface, or several
                    // interfaces, is logged once per match.
                    Class[] interfaces = clazz.getInterfaces();
                    for (Class interfaceClass : interfaces) {
                        try {
                            interfaceClass.getMethod(method.getName(), method.getParameterTypes());
                            String methodDetails = method.toString();
                            int leftBracketIndex = methodDetails.indexOf("(");
                            String spaceAndMethodName = methodDetails.substring(methodDetails.lastIndexOf(" ", leftBracketIndex), leftBracketIndex);
                            String methodName = spaceAndMethodName.substring(1);
                            if (!excludedMethodNameSet.contains(methodName)) {
                                log.error(LogTag.nibaogang, methodDetails);
                            }
                        } catch (NoSuchMethodException ignore) {
                        }
                    }
                }
            } catch (Exception e) {
                log.error(LogTag.nibaogang, "", e);
            }
        }
    }
}
