// Writes a ViewBinding class (package app.databinding) for each src/main/res/layout/*.xml,
// unless a hand-written one exists in src/main/java or src/pending/java, or the root says tools:viewBindingIgnore="true".
def base = project.basedir
def appPkg = (session.userProperties['android.package'] ?: project.properties['android.package']).toString().trim()
def out = new File(project.build.directory, 'generated-sources/viewbinding')
def pkgDir = new File(out, 'app/databinding')
out.deleteDir(); pkgDir.mkdirs()
project.addCompileSourceRoot(out.path)
def pascal = { String s -> s.split('_').findAll { it }.collect { it[0].toUpperCase() + it.substring(1) }.join() }
def camel = { String s -> def p = pascal(s); p[0].toLowerCase() + p.substring(1) }
def typeOf = { groovy.util.Node n ->
    def tag = n.name().toString()
    if (tag == 'view' && n.attribute('class')) return n.attribute('class')
    if (tag.contains('.')) return tag
    if (tag in ['View', 'ViewStub', 'SurfaceView', 'TextureView', 'include', 'fragment']) return 'android.view.View'
    if (tag == 'WebView') return 'android.webkit.WebView'
    'android.widget.' + tag
}
new File(base, 'src/main/res/layout').listFiles()?.findAll { it.name.endsWith('.xml') }?.sort()?.each { xml ->
    def layout = xml.name - '.xml', cls = pascal(layout) ==~ /.*Binding\d*/ ? pascal(layout) : pascal(layout) + 'Binding'
    if (['src/main/java', 'src/pending/java'].any { d -> ['java', 'kt'].any { new File(base, "$d/app/databinding/${cls}.$it").exists() } }) return
    def root = new groovy.xml.XmlParser(false, false).parse(xml)
    if (root.name() == 'merge' || root.attribute('tools:viewBindingIgnore') == 'true') return
    def views = [:] // field name -> [type, id, isRoot]
    root.depthFirst().findAll { it instanceof groovy.util.Node }.each { n ->
        def id = n.attribute('android:id')
        def m = id =~ /^@\+?id\/(\w+)$/
        if (m && !views.containsKey(camel(m[0][1]))) views[camel(m[0][1])] = [typeOf(n), m[0][1], n.is(root)]
    }
    def rootType = typeOf(root)
    def children = views.findAll { f, v -> !v[2] }
    def src = new StringBuilder("""package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import ${appPkg}.R;

public final class $cls implements ViewBinding {
  private final $rootType root_;
""")
    views.each { f, v -> src << "  public final ${v[0]} $f;\n" }
    src << """
  public $cls(${(["$rootType root_"] + views.collect { f, v -> "${v[0]} $f" }).join(', ')}) {
    this.root_ = root_;
"""
    views.each { f, v -> src << "    this.$f = $f;\n" }
    src << """  }

  @Override
  public $rootType getRoot() {
    return root_;
  }

  public static $cls inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static $cls inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.$layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static $cls bind(View view_) {
"""
    def ctor = "new $cls(${(["($rootType) view_"] + views.collect { f, v -> v[2] ? "($rootType) view_" : f }).join(', ')})"
    if (!children) src << "    if (view_ == null) {\n      throw new NullPointerException(\"rootView\");\n    }\n    return $ctor;\n  }\n}\n"
    else {
        src << "    int id_;\n    missingId: {\n"
        children.each { f, v -> src << "      id_ = R.id.${v[1]};\n      ${v[0]} $f = view_.findViewById(id_);\n      if ($f == null) {\n        break missingId;\n      }\n" }
        src << """      return $ctor;
    }
    String missingId = view_.getResources().getResourceName(id_);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
"""
    }
    new File(pkgDir, cls + '.java').setText(src.toString(), 'UTF-8')
}
