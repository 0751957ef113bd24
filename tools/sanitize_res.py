#!/usr/bin/env python3
"""sanitize_res.py FW_PUBLIC_LIST RESDIR...  Makes AAR res/ dirs linkable by Debian's aapt 1 (v10) against the
API-29 framework-res.apk; edits in place. Each rule answers one aapt error:
 - deletes dirs qualified -v30 and up      ('No resource found ... @android:color/system_neutral1_600')
 - inlines AAPT2 <macro> (@macro/x)        ('Found tag macro where item is expected', material >= 1.9)
 - <dimen>30%</dimen> -> <item type="dimen" format="fraction">  ('Fraction types not allowed')
 - <id name="x"/> -> <item type="id" name="x"/>                 ('Found tag id where item is expected')
 - drops format= on <attr name="android:x"> ('Attribute "android:alpha" has already been defined')
 - drops android:x attrs/items/XML attributes that API 29 lacks ('unable to find attribute android:lStar')
 - @id/x -> @+id/x outside values/          ('No resource found ... value '@id/material_clock_period_am_button'')"""
import sys, re, os, shutil
known = {l.split()[1] for l in open(sys.argv[1]) if l.startswith('attr ')}
dirs = sys.argv[2:]; changed = 0; macros = {}
def xmls(values_only=False):
    for d in dirs:
        for root, _, files in os.walk(d):
            if values_only and not os.path.basename(root).startswith('values'): continue
            yield from (os.path.join(root, f) for f in files if f.endswith('.xml'))
for d in dirs:
    for sub in os.listdir(d):
        m = re.search(r'-v(\d+)$', sub)
        if m and int(m.group(1)) > 29: shutil.rmtree(os.path.join(d, sub)); changed += 1
for p in xmls(True):
    for m in re.finditer(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', open(p, encoding='utf-8').read(), re.S):
        macros[m.group(1)] = m.group(2).strip()
def expand(s):
    for _ in range(5):
        s2 = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
        if s2 == s: return s
        s = s2
    return s
def fix_attr(m):
    tag = m.group(0); n = re.search(r'name="android:([^"]+)"', tag).group(1)
    if n not in known: return ''
    return re.sub(r'\s+format="[^"]*"', '', tag)
for p in xmls():
    s = o = open(p, encoding='utf-8').read()
    s = expand(re.sub(r'\s*<macro\s+name="[^"]+"\s*>.*?</macro>', '', s, flags=re.S))
    s = re.sub(r'<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+%)\s*</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
    s = re.sub(r'<id\s+name="([^"]+)"\s*(/>|>\s*</id>)', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*/>', fix_attr, s)
    s = re.sub(r'<attr\b[^>]*name="android:[^"]+"[^>]*[^/]>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), s)
    s = re.sub(r'<item\s+name="android:([^"]+)"[^>]*>.*?</item>', lambda m: m.group(0) if m.group(1) in known else '', s, flags=re.S)
    s = re.sub(r'<item\s+name="android:([^"]+)"[^>]*/>', lambda m: m.group(0) if m.group(1) in known else '', s)
    s = re.sub(r'\s+android:([A-Za-z_]+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else '', s)
    if os.path.basename(os.path.dirname(p)).split('-')[0] != 'values': s = s.replace('"@id/', '"@+id/')
    if s != o: open(p, 'w', encoding='utf-8').write(s); changed += 1
print(f"sanitize_res: {changed} files/dirs changed", file=sys.stderr)
