#!/usr/bin/env python3
"""Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).

  android-res.py <android-all jar>

1. Unzips the AARs that copy-dependencies put into target/aar-files, makes their res/ readable for
   Debian's aapt (v1), and extracts their classes into target/classes.
2. Builds target/framework-extras.apk with the framework names newer than framework-res.apk.
3. Compiles the manifest, src/main/res and the AAR res with aapt into target/app.ap_, pinning every
   resource to the id the committed R classes give it, and writes one R.java per library package.
4. Writes the Robolectric test_config.properties.
"""
import os
import re
import shutil
import struct
import subprocess
import sys
import zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, "target")
SRC = os.path.join(BASE, "src/main/java")
RES = os.path.join(BASE, "src/main/res")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.dortemex.echo"
COMMITTED_R = ["com/dortemex/echo/R.java", "com/belrenor/sdk/R.java"]
# Type slots for types only libraries use (aapt v1 wants attr alone on 0x01 or 0x01 empty).
TYPE_SLOTS = {"attr": 0x04, "animator": 0x02, "array": 0x03, "color": 0x06, "bool": 0x05,
              "dimen": 0x07, "drawable": 0x08, "font": 0x09, "id": 0x0a, "integer": 0x0b,
              "interpolator": 0x0c, "layout": 0x0d, "menu": 0x0f, "mipmap": 0x10, "plurals": 0x11,
              "raw": 0x12, "string": 0x13, "style": 0x14, "transition": 0x15, "xml": 0x16}
JETIFY = [("android/support/design/widget/CoordinatorLayout",
           "androidx/coordinatorlayout/widget/CoordinatorLayout"),
          ("android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"),
          ("android/support/v4/view/", "androidx/core/view/"),
          ("android/support/v4/widget/", "androidx/core/widget/"),
          ("android/support/v4/content/", "androidx/core/content/"),
          ("android/support/v4/graphics/", "androidx/core/graphics/"),
          ("android/support/v4/app/", "androidx/fragment/app/"),
          ("android/support/v4/util/", "androidx/core/util/"),
          ("android/support/v4/os/", "androidx/core/os/"),
          ("android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"),
          ("android/support/v7/widget/", "androidx/appcompat/widget/"),
          ("android/support/annotation/", "androidx/annotation/"),
          ("android/support/design/widget/", "com/google/android/material/appbar/"),
          ("android/support/constraint/", "androidx/constraintlayout/widget/"),
          ("android/support/v7/app/", "androidx/appcompat/app/")]


def run(cmd, **kw):
    return subprocess.run(cmd, check=True, capture_output=True, text=True, **kw).stdout


# ---------------------------------------------------------------- AARs

def unpack_aars():
    src = os.path.join(TARGET, "aar-files")
    dest_root = os.path.join(TARGET, "aar")
    classes = os.path.join(TARGET, "classes")
    os.makedirs(classes, exist_ok=True)
    aars = []
    for name in sorted(os.listdir(src)):
        if not name.endswith(".aar"):
            continue
        dest = os.path.join(dest_root, name[:-4])
        stamp = os.path.join(dest, ".done")
        if not os.path.exists(stamp) or not os.path.exists(os.path.join(classes, ".aar-" + name)):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(src, name)) as z:
                z.extractall(dest)
            if os.path.isdir(os.path.join(dest, "res")):
                fix_res(os.path.join(dest, "res"))
            jars = [os.path.join(dest, "classes.jar")]
            libs = os.path.join(dest, "libs")
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith(".jar")]
            for jar in jars:
                if os.path.exists(jar):
                    extract_classes(jar, classes)
            open(stamp, "w").close()
            open(os.path.join(classes, ".aar-" + name), "w").close()
        aars.append(dest)
    return aars


def extract_classes(jar, classes):
    with zipfile.ZipFile(jar) as z:
        for info in z.infolist():
            n = info.filename
            if n.endswith("/"):
                continue
            if n.startswith("META-INF/") and not (n.endswith(".kotlin_module")
                                                 or n.startswith("META-INF/services/")):
                continue
            data = z.read(n)
            if n.endswith(".class") and b"android/support/" in data:
                data = jetify(data)
            path = os.path.join(classes, n)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as f:
                f.write(data)


def jetify(data):
    """Rewrites android.support names in the Utf8 entries of a class file's constant pool."""
    count = struct.unpack(">H", data[8:10])[0]
    out = bytearray(data[:10])
    i, idx = 10, 1
    while idx < count:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack(">H", data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln]
            for a, b in JETIFY:
                s = s.replace(a.encode(), b.encode())
            out += bytes([1]) + struct.pack(">H", len(s)) + s
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[i:i + size]
            i += size
            if tag in (5, 6):
                idx += 1
        idx += 1
    out += data[i:]
    return bytes(out)


def fix_res(res):
    """Rewrites aapt2-only syntax in a library's res/ so that aapt v1 reads it."""
    for root, _, files in os.walk(res):
        if not os.path.basename(root).startswith("values"):
            continue
        for f in files:
            path = os.path.join(root, f)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r"<id\s+name=", '<item type="id" name=', text)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                         r'<item type="dimen" format="fraction" name="\1">\2</item>', new)
            new = re.sub(r"<declare-styleable.*?</declare-styleable>", fix_styleable, new,
                         flags=re.S)
            if new != text:
                open(path, "w", encoding="utf-8").write(new)


def fix_styleable(m):
    seen = set()
    lines = []
    for part in re.split(r"(?=<attr )", m.group(0)):
        am = re.match(r'<attr\b[^>]*?\bname="([^"]+)"', part)
        if am:
            name = am.group(1)
            if name in seen and part.rstrip().endswith("/>"):
                continue
            seen.add(name)
            if name.startswith("android:"):
                part = re.sub(r'\s+format="[^"]*"', "", part, count=1)
        lines.append(part)
    return "".join(lines)


def inline_macros(res_dirs):
    macros = {}
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith(".xml"):
                    text = open(os.path.join(root, f), encoding="utf-8").read()
                    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                        macros[name] = value.strip()
    if not macros:
        return
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if not f.endswith(".xml"):
                    continue
                path = os.path.join(root, f)
                text = open(path, encoding="utf-8").read()
                if "macro" not in text:
                    continue
                new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
                for _ in range(3):
                    new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], new)
                open(path, "w", encoding="utf-8").write(new)


# ---------------------------------------------------------------- framework extras

def framework_names():
    cache = os.path.join(TARGET, "framework-names.txt")
    if not os.path.exists(cache):
        dump = run(["aapt", "dump", "resources", FRAMEWORK])
        names = set(re.findall(r"spec resource 0x[0-9a-f]+ android:(\w+/\w+)", dump))
        open(cache, "w").write("\n".join(sorted(names)))
    return set(open(cache).read().split())


def android_ids(jar, kind):
    out = run(["javap", "-constants", "-classpath", jar, f"android.R${kind}"])
    return {m[0]: int(m[1]) for m in re.findall(r"int (\w+) = (-?\d+);", out)}


def framework_extras(jar, res_dirs):
    have = framework_names()
    used = set()
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith(".xml"):
                    text = open(os.path.join(root, f), encoding="utf-8").read()
                    used |= {("attr", n) for n in re.findall(r'android:(\w+)=', text)}
                    used |= {("attr", n) for n in re.findall(r'name="android:(\w+)"', text)}
                    used |= set(re.findall(r"@android:(\w+)/(\w+)", text))
                    used |= {("attr", n) for n in re.findall(r"\?android:(?:attr/)?(\w+)", text)}
    missing = sorted((t, n) for t, n in used if f"{t}/{n}" not in have and t in ("attr", "color"))
    ids = {t: android_ids(jar, t) for t in ("attr", "color")}
    missing = [(t, n) for t, n in missing if n in ids[t]]
    root = os.path.join(TARGET, "framework-extras")
    shutil.rmtree(root, ignore_errors=True)
    os.makedirs(os.path.join(root, "res/values"))
    with open(os.path.join(root, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" '
                'package="android"/>\n')
    with open(os.path.join(root, "res/values/values.xml"), "w") as f:
        f.write("<resources>\n")
        for t, n in missing:
            if t == "attr":
                f.write(f'  <attr name="{n}" format="float|reference|color|dimension|integer|boolean|string|enum|flags"/>\n')
            else:
                f.write(f'  <color name="{n}">#FF000000</color>\n')
        for t, n in missing:
            f.write(f'  <public type="{t}" name="{n}" id="0x{ids[t][n] & 0xffffffff:08x}"/>\n')
        f.write("</resources>\n")
    apk = os.path.join(TARGET, "framework-extras.apk")
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(root, "AndroidManifest.xml"),
                    "-S", os.path.join(root, "res"), "-F", apk], check=True, capture_output=True)
    return apk


# ---------------------------------------------------------------- id pinning

def committed_r():
    """(type, R field name, id) of both committed R classes, styleables left out."""
    entries = []
    for rel in COMMITTED_R:
        text = open(os.path.join(SRC, rel), encoding="utf-8").read()
        for block in re.finditer(r"static final class (\w+) \{(.*?)\n\s*\}", text, re.S):
            kind = block.group(1)
            if kind in ("R", "styleable"):
                continue
            for name, value in re.findall(r"int (\w+) = (-?\d+);", block.group(2)):
                entries.append((kind, name, int(value) & 0xffffffff))
    return entries


def defined_resources(res_dirs):
    """type -> {normalised name: real name} of every resource the res dirs define."""
    found = {}

    def add(t, n):
        found.setdefault(t, {})[re.sub(r"[.\-]", "_", n)] = n

    for res in res_dirs:
        for d in os.listdir(res):
            full = os.path.join(res, d)
            if not os.path.isdir(full):
                continue
            t = d.split("-")[0]
            for f in os.listdir(full):
                if t == "values":
                    text = open(os.path.join(full, f), encoding="utf-8").read()
                    for tag, name in re.findall(r'<(\w+(?:-\w+)?)\s[^>]*?name="([^"]+)"', text):
                        if tag in ("item",):
                            tm = re.search(r'<item\s[^>]*?type="(\w+)"[^>]*?name="' + re.escape(name)
                                           + '"|<item\s[^>]*?name="' + re.escape(name)
                                           + r'"[^>]*?type="(\w+)"', text)
                            if tm:
                                add(tm.group(1) or tm.group(2), name)
                            continue
                        kind = {"string-array": "array", "integer-array": "array",
                                "declare-styleable": None, "public": None, "eat-comment": None,
                                "enum": None, "flag": None, "skip": None}.get(tag, tag)
                        if kind and kind != "attr" or (kind == "attr" and not name.startswith("android:")):
                            add(kind, name)
                    for name in re.findall(r'<attr\s+name="([^":]+)"', text):
                        add("attr", name)
                elif t in TYPE_SLOTS or t in ("anim",):
                    add(t, os.path.splitext(os.path.splitext(f)[0])[0] if f.endswith(".9.png")
                        else os.path.splitext(f)[0])
    return found


def used_ids(res_dirs):
    ids = set()
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith(".xml"):
                    text = open(os.path.join(root, f), encoding="utf-8").read()
                    ids |= set(re.findall(r"@\+?id/([A-Za-z0-9_.]+)", text))
    return ids


def write_pins(res_out, aar_res):
    entries = committed_r()
    all_res = [res_out] + aar_res
    found = defined_resources(all_res)
    ids = used_ids(all_res) | {n for t, n, _ in entries if t == "id"}
    lines, unpinned, taken_types = [], [], set()
    for kind, field, value in entries:
        if kind == "id":
            name = field
        else:
            name = found.get(kind, {}).get(field)
            if name is None:
                unpinned.append(f"{kind}/{field}")
                continue
        lines.append(f'  <public type="{kind}" name="{name}" id="0x{value:08x}"/>')
        taken_types.add(kind)
    # Pin each library-only type onto its own slot, so none lands on 0x01.
    next_free = 0x17
    for kind in sorted(found):
        if kind in taken_types or kind == "values":
            continue
        slot = TYPE_SLOTS.get(kind)
        if slot is None:
            slot, next_free = next_free, next_free + 1
        name = sorted(found[kind].values())[0]
        index = min(set(range(len(entries) + 1)) - {v & 0xffff for t, _, v in entries if t == kind})
        lines.append(f'  <public type="{kind}" name="{name}" id="0x7f{slot:02x}{index:04x}"/>')
    values = os.path.join(res_out, "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "zz_public.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(lines) + "\n</resources>\n")
    with open(os.path.join(values, "zz_ids.xml"), "w") as f:
        f.write("<resources>\n" + "\n".join(f'  <item type="id" name="{i}"/>' for i in sorted(ids))
                + "\n</resources>\n")
    with open(os.path.join(TARGET, "unpinned-r-entries.txt"), "w") as f:
        f.write("\n".join(unpinned) + "\n")


# ---------------------------------------------------------------- aapt and R classes

def library_r(aars):
    symbols = {}
    for line in open(os.path.join(TARGET, "R.txt"), encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = parts[3].strip()
    out = os.path.join(TARGET, "generated-sources/aapt")
    shutil.rmtree(out, ignore_errors=True)
    packages = {}
    for aar in aars:
        manifest = os.path.join(aar, "AndroidManifest.xml")
        rtxt = os.path.join(aar, "R.txt")
        if not os.path.exists(manifest) or not os.path.exists(rtxt):
            continue
        pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        if pkg in (APP_PACKAGE, "com.belrenor.sdk"):
            continue
        for line in open(rtxt, encoding="utf-8"):
            parts = line.split(" ", 3)
            if len(parts) == 4:
                packages.setdefault(pkg, {})[(parts[1], parts[2])] = parts[0]
    for pkg, names in packages.items():
        by_type = {}
        for (t, n), kind in sorted(names.items()):
            # Stale symbols of old R.txt files are absent from the apk: 0 / {} keeps linking.
            value = symbols.get((t, n), "{}" if kind == "int[]" else "0")
            by_type.setdefault(t, []).append((kind, n, value))
        path = os.path.join(out, pkg.replace(".", "/"), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, "w") as f:
            f.write(f"package {pkg};\n\npublic final class R {{\n")
            for t, fields in sorted(by_type.items()):
                f.write(f"  public static final class {t} {{\n")
                for kind, n, value in fields:
                    f.write(f"    public static {kind} {n} = {value};\n")
                f.write("  }\n")
            f.write("}\n")


def main():
    jar = sys.argv[1]
    os.makedirs(TARGET, exist_ok=True)
    aars = unpack_aars()
    aar_res = [os.path.join(a, "res") for a in aars if os.path.isdir(os.path.join(a, "res"))]
    res_out = os.path.join(TARGET, "res")
    shutil.rmtree(res_out, ignore_errors=True)
    if os.path.isdir(RES):
        shutil.copytree(RES, res_out)
    else:
        os.makedirs(res_out)
    inline_macros([res_out] + aar_res)
    extras = framework_extras(jar, [res_out] + aar_res)
    write_pins(res_out, aar_res)
    cmd = ["aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
           "--non-constant-id", "-M", MANIFEST, "-I", FRAMEWORK, "-I", extras, "-S", res_out]
    for r in aar_res:
        cmd += ["-S", r]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    aapt_r = os.path.join(TARGET, "aapt-r")
    os.makedirs(aapt_r, exist_ok=True)
    cmd += ["-F", os.path.join(TARGET, "app.ap_"), "-m", "-J", aapt_r,
            "--output-text-symbols", TARGET]
    with open(os.path.join(TARGET, "aapt-command.txt"), "w") as f:
        f.write(" ".join(cmd) + "\n")
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit(f"aapt failed with {result.returncode}")
    shutil.rmtree(aapt_r, ignore_errors=True)
    library_r(aars)
    config = os.path.join(TARGET, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\n"
                f"android_merged_assets={os.path.join(BASE, 'src/main/assets')}\n"
                f"android_resource_apk={os.path.join(TARGET, 'app.ap_')}\n"
                f"android_custom_package={APP_PACKAGE}\n")


if __name__ == "__main__":
    main()
