#!/usr/bin/env python3
"""Builds the two resource tables with aapt2 and puts the AARs' classes on the class path.

1. Each AAR (copied to target/aar in repository layout, unpacked beside it) gives its classes.jar to target/classes.
2. The plug-in table: support-library and android.arch AARs, then plugin/src/main/res, at package
   id 0x6f with stable ids read from the committed plug-in R.java -> target/assets/gbox_plugin.apk.
3. The host table: the other AARs, then host/src/main/res, with target/assets and
   host/src/main/assets, linked against
   framework-res.apk and gbox_plugin.apk -> target/host-res.apk, and R for the host packages.
4. com/android/tools/test_config.properties tells Robolectric where the host table is.
usage: resources.py BUILD_DIR FRAMEWORK_RES_APK
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
BUILD, FRAMEWORK = sys.argv[1], sys.argv[2]
AAR, WORK = os.path.join(BUILD, 'aar'), os.path.join(BUILD, 'aapt')
GEN = os.path.join(BUILD, 'generated-sources', 'r')
CLASSES, ASSETS = os.path.join(BUILD, 'classes'), os.path.join(BUILD, 'assets')
PLUGIN_GROUPS = ('com/android/support/', 'android/arch/')
PLUGIN_PKG = 'com.valvavia.yilewan.gbox.plugin'
HOST_EXTRA = ['com.valvavia.yilewan.examine', 'com.valvavia.yilewan.qqgame',
              'com.valvavia.haizhua.jswebbridge.library', 'com.tencent.qqmini.minigame']
STUB_RES = os.path.join(ROOT, 'stubs', 'res')  # res of library stand-ins: stubs/res/<plugin|host>/<package>


def run(*args):
    subprocess.run([str(a) for a in args], check=True)


def aars():
    """(relative dir, package, has resources) of each AAR, unpacked, in the order Maven listed them."""
    order = []
    listing = os.path.join(AAR, 'order.txt')
    for line in open(listing) if os.path.exists(listing) else []:
        m = re.match(r'\s+([\w.\-]+):([\w.\-]+):aar:([\w.\-]+)', line)
        if m:
            order.append(os.path.join(m.group(1).replace('.', '/'), m.group(2), m.group(3)))
    out = []
    for rel in order:
        d = os.path.join(AAR, rel)
        manifest = os.path.join(d, 'AndroidManifest.xml')
        if not os.path.exists(manifest):
            for f in os.listdir(d) if os.path.isdir(d) else []:
                if f.endswith('.aar'):
                    with zipfile.ZipFile(os.path.join(d, f)) as z:
                        z.extractall(d)
        if not os.path.exists(manifest):
            continue
        pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
        res = os.path.join(d, 'res')
        out.append((rel + '/', pkg, os.path.isdir(res) and bool(os.listdir(res))))
    return out


def unpack_classes(rel):
    d = os.path.join(AAR, rel)
    jars = [os.path.join(d, 'classes.jar')]
    libs = os.path.join(d, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for name in z.namelist():
                    if name.endswith('.class'):
                        z.extract(name, CLASSES)


def compiled(name, res_dir, cache):
    out = os.path.join(WORK, name + '.zip')
    if not (cache and os.path.exists(out)):
        run('aapt2', 'compile', '--dir', res_dir, '-o', out)
    return out


def stable_ids_from_r(r_java, pkg):
    ids, kind = [], None
    for line in open(r_java, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r'\s*public static final int (\w+) = (0x[0-9a-fA-F]+);', line)
        if m and kind != 'styleable':
            ids.append('%s:%s/%s = %s' % (pkg, kind, m.group(1), m.group(2)))
    return ids


def link(out, manifest, libs, own, package_id, stable, includes, extra, assets=None):
    ids = os.path.join(WORK, os.path.basename(out) + '.ids')
    with open(ids, 'w') as f:
        f.write('\n'.join(stable) + '\n')
    java = os.path.join(WORK, os.path.basename(out) + '.java')
    shutil.rmtree(java, ignore_errors=True)
    os.makedirs(java)
    args = ['aapt2', 'link', '-o', out, '--manifest', manifest, '--auto-add-overlay',
            '--stable-ids', ids, '--java', java, '--no-version-vectors']
    for i in includes:
        args += ['-I', i]
    if package_id != '0x7f':
        args += ['--package-id', package_id, '--allow-reserved-package-id']
    if extra:
        args += ['--extra-packages', ':'.join(extra)]
    for a in assets or []:
        args += ['-A', a]
    for z in libs + own:
        args += ['-R', z]
    run(*args)
    return java


def copy_r(java_dir, skip):
    for base, _, files in os.walk(java_dir):
        for f in files:
            rel = os.path.relpath(os.path.join(base, f), java_dir)
            if os.path.dirname(rel).replace('/', '.') in skip:
                continue
            os.makedirs(os.path.dirname(os.path.join(GEN, rel)), exist_ok=True)
            shutil.copyfile(os.path.join(base, f), os.path.join(GEN, rel))


def own_res(part, names):
    """Compiled res of the part's own code: stand-in library res first, the part's res last."""
    zips = []
    stub = os.path.join(STUB_RES, part)
    if os.path.isdir(stub):
        for lib in sorted(os.listdir(stub)):
            zips.append(compiled('stub-%s-%s' % (part, lib), os.path.join(stub, lib), False))
            names.append(lib)
    res = os.path.join(ROOT, names[0], 'src', 'main', 'res')
    if os.path.isdir(res):
        zips.append(compiled(names[0], res, False))
    return zips


def main():
    for d in (WORK, GEN, CLASSES, ASSETS):
        os.makedirs(d, exist_ok=True)
    shutil.rmtree(GEN)
    os.makedirs(GEN)
    plugin_libs, host_libs, plugin_pkgs, host_pkgs = [], [], [], []
    for rel, pkg, has_res in aars():
        unpack_classes(rel)
        if not has_res:
            continue
        z = compiled(rel.strip('/').replace('/', '_'), os.path.join(AAR, rel, 'res'), True)
        if rel.startswith(PLUGIN_GROUPS):
            plugin_libs.append(z)
            plugin_pkgs.append(pkg)
        else:
            host_libs.append(z)
            host_pkgs.append(pkg)

    # The plug-in table.
    stub_pkgs = ['plugin']
    plugin_own = own_res('plugin', stub_pkgs)
    plugin_apk = os.path.join(ASSETS, 'gbox_plugin.apk')
    r_java = os.path.join(ROOT, 'plugin/src/main/java', *PLUGIN_PKG.split('.'), 'R.java')
    extra = [p for p in plugin_pkgs + stub_pkgs[1:] if p not in host_pkgs]
    java = link(plugin_apk, os.path.join(ROOT, 'plugin/src/main/AndroidManifest.xml'), plugin_libs,
                plugin_own, '0x6f', stable_ids_from_r(r_java, PLUGIN_PKG), [FRAMEWORK], extra,
                [os.path.join(ROOT, 'plugin/src/main/assets')])
    copy_r(java, {PLUGIN_PKG})

    # The host table.
    stub_pkgs = ['host']
    host_own = own_res('host', stub_pkgs)
    host_apk = os.path.join(BUILD, 'host-res.apk')
    stable = ['com.valvavia.yilewan.gbox:string/app_name = 0x7f0d002a']
    java = link(host_apk, os.path.join(ROOT, 'host/src/main/AndroidManifest.xml'), host_libs,
                host_own, '0x7f', stable, [FRAMEWORK, plugin_apk],
                HOST_EXTRA + host_pkgs + stub_pkgs[1:], [ASSETS, os.path.join(ROOT, 'host/src/main/assets')])
    copy_r(java, {'com.valvavia.yilewan.tracker'})

    tools = os.path.join(CLASSES, 'com', 'android', 'tools')
    os.makedirs(tools, exist_ok=True)
    with open(os.path.join(tools, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % host_apk)
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'host/src/main/AndroidManifest.xml'))
        f.write('android_custom_package=com.valvavia.yilewan.gbox\n')


if __name__ == '__main__':
    main()
