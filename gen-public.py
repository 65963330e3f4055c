"""Writes the public.xml that pins each resource res/ defines at the id its field in app/resources holds.

Usage: gen-public.py JAVA_TABLES_DIR RES_DIR > public.xml
Types that only the libraries or only res/ have get one entry pinned at a free type id, so that
Debian's aapt finds attr (0x7f03) first among the package's types.
"""
import os, re, sys

tables, res = sys.argv[1], sys.argv[2]
TYPES = {'ColorResources': 'color', 'Dimens': 'dimen', 'DrawableResources': 'drawable', 'LayoutIds': 'layout',
         'MenuIds': 'menu', 'StringIds': 'string', 'StyleIds': 'style', 'ViewIds': 'id', 'XmlIds': 'xml'}
FREE = {'array': 0x08, 'integer': 0x0a, 'plurals': 0x0b, 'bool': 0x04, 'anim': 0x10, 'raw': 0x11,
        'mipmap': 0x13, 'font': 0x14, 'animator': 0x15, 'interpolator': 0x16, 'fraction': 0x17}

defined = {}
def define(t, n):
    defined.setdefault(t, set()).add(n.replace('.', '_'))
for d in sorted(os.listdir(res)):
    t = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        p = os.path.join(res, d, f)
        text = open(p, encoding='utf-8').read() if f.endswith('.xml') else ''
        if t == 'values':
            if f == 'public.xml':
                continue
            for kind, name in re.findall(r'<(string-array|integer-array|string|color|dimen|style|attr|drawable|bool|integer|array|plurals|item)\b[^>]*?\bname="([^"]+)"', text):
                if kind == 'item':
                    m = re.search(r'<item\b[^>]*name="%s"[^>]*type="(\w+)"|<item\b[^>]*type="(\w+)"[^>]*name="%s"' % (re.escape(name), re.escape(name)), text)
                    if not m:
                        continue
                    kind = m.group(1) or m.group(2)
                define({'string-array': 'array', 'integer-array': 'array'}.get(kind, kind), name)
        else:
            define(t, f.split('.')[0])
        for i in re.findall(r'@\+id/(\w+)', text):
            define('id', i)

out, used_types, highest = [], set(), {}
for cls, t in TYPES.items():
    src = open(os.path.join(tables, cls + '.java'), encoding='utf-8').read()
    for name, value in re.findall(r'public static int (\w+)\s*=\s*(\d+);', src):
        highest[t] = max(highest.get(t, 0), int(value))
        if name in defined.get(t, ()):
            out.append((t, name, int(value)))
            used_types.add(t)
# attrs: StyleableIds names Styleable_attr -> index into Styleable's int[]
src = open(os.path.join(tables, 'StyleableIds.java'), encoding='utf-8').read()
arrays = {n: [int(v) for v in vals.split(',')] for n, vals in re.findall(r'(\w+) = new int\[\] \{([^}]*)\}', src)}
highest['attr'] = max(max(a) for a in arrays.values())
index = {n: int(v) for n, v in re.findall(r'(\w+) = (\d+);', src)}
for arr, ids in arrays.items():
    for field in re.findall(r'public static int (%s_\w+);' % arr, src):
        attr = field[len(arr) + 1:]
        if attr in defined.get('attr', ()):
            out.append(('attr', attr, ids[index.get(field, 0)]))
            used_types.add('attr')
# a table type that res/ does not define yet still keeps its type id, through a library resource
# pinned just above the table's own ids
LIB = {'attr': 'actionBarSize', 'color': 'primary_material_dark', 'dimen': 'abc_action_bar_default_height_material',
       'drawable': 'abc_ic_ab_back_material', 'id': 'action_bar_activity_content', 'layout': 'abc_action_bar_title_item',
       'string': 'abc_action_bar_home_description', 'style': 'Theme.AppCompat'}
for t, top in highest.items():
    if t not in used_types and t in LIB:
        out.append((t, LIB[t], top + 1))
for t, tid in FREE.items():
    if t not in used_types:
        names = sorted(defined.get(t, ())) or {'anim': ['abc_fade_in'], 'bool': ['abc_action_bar_embed_tabs'],
                                               'integer': ['cancel_button_image_alpha']}.get(t, [])
        if names:
            out.append((t, names[0], 0x7f000000 | tid << 16))

# style names keep their dots in res/, the tables write them with underscores
styles = {}
for d in os.listdir(res):
    if d.startswith('values'):
        for f in os.listdir(os.path.join(res, d)):
            for n in re.findall(r'<style\b[^>]*name="([^"]+)"', open(os.path.join(res, d, f), encoding='utf-8').read()):
                styles[n.replace('.', '_')] = n
print('<resources>')
for t, name, value in out:
    if t == 'style':
        name = styles.get(name, name)
    print('<public type="%s" name="%s" id="0x%08x"/>' % (t, name, value))
    if t == 'id':  # aapt checks public ids before the layouts' @+id are compiled
        print('<item type="id" name="%s"/>' % name)
print('</resources>')
