/*
 * Part of the stub server that stands in for the vendor's web API (see StubServer).
 * The catalogue: categories, product lists with filters and paging, search, product detail, and
 * the model-code configurator behind GetModelMaster.
 */
package com.zalnotec.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnotec.stubserver.Seed.Category;
import com.zalnotec.stubserver.Seed.Family;
import com.zalnotec.stubserver.Seed.OptionDef;
import com.zalnotec.stubserver.Seed.ParamDef;
import com.zalnotec.stubserver.Seed.Product;
import com.zalnotec.stubserver.Seed.TypeDef;
import com.zalnotec.stubserver.StubServer.Fail;
import com.zalnotec.stubserver.StubServer.Raw;
import com.zalnotec.stubserver.StubServer.Req;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.zalnotec.stubserver.Store.enc;
import static com.zalnotec.stubserver.Store.ji;
import static com.zalnotec.stubserver.Store.js;
import static com.zalnotec.stubserver.Store.m;
import static com.zalnotec.stubserver.Store.nz;
import static com.zalnotec.stubserver.Store.page;
import static com.zalnotec.stubserver.Store.result;

final class Catalog {
    private final Store st;
    /** Set by StubServer.setPdfPath: the path of every product's PDF, instead of its own. */
    String pdfPath;

    Catalog(Store st) {
        this.st = st;
    }

    // ---- categories and product lists ----

    List<Object> productClass() {
        List<Object> out = new ArrayList<>();
        for (Category c : st.db.categories) {
            List<Object> series = new ArrayList<>();
            for (Category s : c.Trees) {
                series.add(node(s, true, new ArrayList<>()));
            }
            out.add(node(c, false, series));
        }
        return out;
    }

    private Map<String, Object> node(Category c, boolean leaf, List<Object> trees) {
        return m("NodeID", c.NodeID, "IsLeafNode", leaf, "Image", st.base + "/img/class/" + c.NodeID + ".png",
                "NodeName", c.NodeName, "LinkUrl", "", "Trees", trees);
    }

    /** GetMScreeningProducts: Model {ClassID (-1: all), RecomType, Param [{ID, FcvIDList}], PageIndex, PageSize}. */
    Map<String, Object> screening(Req r) {
        JsonObject q = r.obj("Model");
        int classId = ji(q.get("ClassID"), 0), recom = ji(q.get("RecomType"), 0);
        Category cat = classId == -1 ? null : categoryOf(classId);
        List<Product> list = new ArrayList<>();
        for (Product p : st.db.products) {
            if ((classId == -1 || p.Series == classId || (cat != null && cat.NodeID == classId && categoryOf(p.Series) == cat))
                    && (recom == 0 || p.Recom.contains(recom)) && matchesFilters(p, q.get("Param"))) {
                list.add(p);
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Product p : page(list, ji(q.get("PageIndex"), 1), ji(q.get("PageSize"), 30))) {
            rows.add(listItem(p));
        }
        List<Object> groups = new ArrayList<>();
        if (cat != null) {
            for (Seed.FilterGroup g : cat.Filters) {
                List<Object> values = new ArrayList<>();
                for (Seed.FilterValue v : g.Values) {
                    values.add(m("ID", v.ID, "FcpID", g.ID, "Value", v.Value, "Desc", "", "Picurl", ""));
                }
                groups.add(m("ID", g.ID, "Code", g.Code, "Name", g.Name, "IsTrue", 1, "Img", "", "IsNum", 0,
                        "Max", 0, "Min", 0, "ParamValueList", values));
            }
        }
        return m("MProductList", m("RecordCount", list.size(), "DataList", rows), "MParamConditionList", groups,
                "MBrandList", new ArrayList<>(), "MBrandIdList", new ArrayList<>(), "MParamValList", new ArrayList<>());
    }

    /** Every filter group sent must be met by one of its chosen values (OR within, AND across groups). */
    private static boolean matchesFilters(Product p, JsonElement params) {
        if (params == null || !params.isJsonArray()) {
            return true;
        }
        for (JsonElement e : params.getAsJsonArray()) {
            JsonElement ids = e.isJsonObject() ? e.getAsJsonObject().get("FcvIDList") : null;
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
                continue;
            }
            boolean any = false;
            for (JsonElement id : ids.getAsJsonArray()) {
                any |= p.Filters.contains(ji(id, -1));
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    /** The top-level category of a category or series id, or null. */
    Category categoryOf(int nodeId) {
        for (Category c : st.db.categories) {
            if (c.NodeID == nodeId) {
                return c;
            }
            for (Category s : c.Trees) {
                if (s.NodeID == nodeId) {
                    return c;
                }
            }
        }
        return null;
    }

    private String seriesName(int id) {
        for (Category c : st.db.categories) {
            for (Category s : c.Trees) {
                if (s.NodeID == id) {
                    return s.NodeName;
                }
            }
        }
        return "";
    }

    private Map<String, Object> listItem(Product p) {
        double[] ev = st.evaluation(p.Id);
        return m("PrdId", p.Id, "PrdName", p.Name, "PrdDesc", p.Desc, "PrdImg", image(p), "BrandName", brand(),
                "EvalScore", ev[0], "EvalNum", (int) ev[1], "IsLink", 0, "LinkUrl", "", "PdfUrl", pdf(p),
                "Oth3dUrl", "", "Oth2dUrl", "", "ViewCount", p.ViewCount, "PdfViewCount", p.PdfViewCount,
                "TwoDownCount", 0, "ThreeDownCount", p.ThreeDownCount, "IsShow3D", p.Show3D ? "1" : "0",
                "RecomList", recomList(p));
    }

    private List<Object> recomList(Product p) {
        List<Object> out = new ArrayList<>();
        for (int id : p.Recom) {
            out.add(m("Id", id, "Name", id == 50004 ? "新品推荐" : id == 50005 ? "热销产品" : "推荐", "PicUrl", ""));
        }
        return out;
    }

    /** The bare file name the app appends to its product-image base (".../Products/"). */
    static String image(Product p) {
        return p.Code + ".png";
    }

    private String pdf(Product p) {
        return st.base + (pdfPath != null ? pdfPath : "/pdf/" + p.Code + "-catalog.pdf");
    }

    private String brand() {
        return st.factory().Name;
    }

    // ---- search ----

    /** ProdcutSearch: keyword over name, description and product code; a full model code also sets SpecCode. */
    Map<String, Object> search(Req r) {
        String kw = nz(r.s("context"));
        List<Product> hits = new ArrayList<>();
        Map<Integer, String> specs = new LinkedHashMap<>();
        if (!kw.isEmpty()) {
            String low = kw.toLowerCase();
            for (Product p : st.db.products) {
                if (parsePn(p, kw) != null) {
                    specs.put(p.Id, kw);
                    hits.add(specs.size() - 1, p);
                } else if (p.Name.toLowerCase().contains(low) || p.Desc.toLowerCase().contains(low)
                        || p.Code.toLowerCase().contains(low)) {
                    hits.add(p);
                }
            }
        }
        List<Object> rows = new ArrayList<>();
        for (Product p : page(hits, r.i("pageindex", 1), r.i("pageCount", 30))) {
            double[] ev = st.evaluation(p.Id);
            List<String> types = new ArrayList<>();
            for (TypeDef t : family(p).Types) {
                types.add(p.Code + nz(t.Suffix));
            }
            Category cat = categoryOf(p.Series);
            rows.add(m("ProductID", p.Id, "ClassID", p.Series, "RecomClassID", cat == null ? 0 : cat.NodeID,
                    "ProductShowName", p.Name, "ProductName", p.Name, "ProductDesc", p.Desc, "ProductDescption", p.Desc,
                    "FactoryName", st.factory().Name, "BrandName", brand(), "BrandNameEn", "", "EvalScore", ev[0],
                    "EvalNum", (int) ev[1], "CatalogPicUrl", image(p), "TwoD", false, "ThreeD", p.Show3D,
                    "ViewCount", p.ViewCount, "PdfViewCount", p.PdfViewCount, "TwoDownCount", 0,
                    "ThreeDownCount", p.ThreeDownCount, "IsQueryPrice", true, "SpecCode", specs.get(p.Id),
                    "IsLink", 0, "LinkUrl", "", "PdfUrl", pdf(p), "IsStock", true, "BrandId", 1, "Show3D", p.Show3D,
                    "RecomList", recomList(p), "Types", types));
        }
        return m("RecordCount", hits.size(), "DataList", rows);
    }

    // ---- product detail, PDF, 3D ----

    Product product(int id) {
        for (Product p : st.db.products) {
            if (p.Id == id) {
                return p;
            }
        }
        return null;
    }

    private Product productOr404(int id) {
        Product p = product(id);
        if (p == null) {
            throw new Fail(404, "产品不存在: " + id);
        }
        return p;
    }

    Family family(Product p) {
        return st.db.families.get(p.Family);
    }

    /** GetProductDetail (prdId): the flat ProductDetailInfo; counts a view. */
    Map<String, Object> detail(Req r) {
        Product p = productOr404(r.i("prdId", 0));
        p.ViewCount++;
        Seed.Factory f = st.factory();
        Category cat = categoryOf(p.Series);
        double[] ev = st.evaluation(p.Id);
        StringBuilder spec = new StringBuilder("<h3>" + p.Name + " 技术参数</h3><table>");
        for (ParamDef pd : family(p).Params) {
            spec.append("<tr><td>").append(pd.ParamDesc).append("</td><td>").append(optionSummary(pd)).append("</td></tr>");
        }
        spec.append("</table><img src=\"").append(st.base).append("/img/spec/").append(p.Code).append(".png\"/>");
        List<Object> positions = new ArrayList<>();
        if (cat != null) {
            positions.add(m("NodeID", cat.NodeID, "NodeName", cat.NodeName, "ParentID", 0, "Sequence", 1, "IsLink", true));
            positions.add(m("NodeID", p.Series, "NodeName", seriesName(p.Series), "ParentID", cat.NodeID, "Sequence", 2, "IsLink", true));
        }
        List<Object> charts = new ArrayList<>();
        charts.add(m("Id", p.Id * 10 + 1, "ProductId", p.Id, "Parameter", family(p).Params.get(0).ParamDesc,
                "ParaValue", "全部", "ShowName", "外形尺寸图", "Seq", 1, "CreateDate", "2024-01-01 00:00:00",
                "PrdSizeUrl", enc("<img src=\"" + st.base + "/img/size/" + p.Code + "-1.png\"/>")));
        return m("ProductId", p.Id, "ProductName", p.Name, "ProductDesc", p.Desc, "ProductImgUrl", image(p),
                "ProductPdfUrl", pdf(p), "ProductPdfPage", "2", "ProductPdfName", p.Code + "-catalog.pdf",
                "ProductSize", enc("<img src=\"" + st.base + "/img/size/" + p.Code + ".png\"/>"),
                "ProductSpec", enc(spec.toString()), "ProductDelivery", "现货或3-7个工作日",
                "ProductSummarize", enc("<p>" + p.Desc + "</p><img src=\"" + st.base + "/img/model/" + p.Code + ".png\"/>"),
                "LogoId", 1, "LogoName", f.Name, "LogoNameEn", "", "Mobile", f.Mobile, "Tel", f.Tel,
                "EvalScore", ev[0], "EvalNum", (int) ev[1], "FacId", Store.toInt(f.FacId, 0), "FacName", f.Name,
                "FacAddr", f.Address, "ProvinceName", f.Province, "CityName", f.City, "CountyName", f.County,
                "IsImport", false, "IsShow3D", p.Show3D ? "1" : "0", "PositionList", positions,
                "ProductList", new ArrayList<>(), "Comments", new ArrayList<>(), "RelPrdList", new ArrayList<>(),
                "RecomList", new ArrayList<>(), "FeatureList", new ArrayList<>(), "SizeCharts", charts);
    }

    private static String optionSummary(ParamDef pd) {
        StringBuilder sb = new StringBuilder();
        for (OptionDef o : pd.Options) {
            sb.append(sb.length() == 0 ? "" : ", ").append(o.ToValue != null ? o.OptionValue + "~" + o.ToValue
                    : nz(o.OptionText).isEmpty() ? nz(o.OptionValue) : nz(o.OptionText));
        }
        return sb + (pd.ParamUnit == null ? "" : " " + pd.ParamUnit);
    }

    /** GetPrdouctPDF (prdId): the PDF's URL as plain text; counts a PDF view. */
    Raw pdfUrl(Req r) {
        Product p = productOr404(r.i("prdId", 0));
        p.PdfViewCount++;
        return new Raw("text/plain; charset=utf-8", pdf(p));
    }

    /** GetProduct3DUrl (PN, Model): for a complete model of a 3D product, data is the JSON text {"URL": ...}. */
    Map<String, Object> url3d(Req r) {
        JsonObject q = r.obj("Model");
        Product p = product(ji(q.get("ProductID"), 0));
        if (p == null) {
            throw new Fail("产品不存在");
        }
        if (!p.Show3D) {
            throw new Fail("该产品暂无三维模型");
        }
        Sel sel = select(p, r.s("PN"), q);
        if (!complete(p, sel)) {
            throw new Fail("请先完成选型");
        }
        p.ThreeDownCount++;
        String url = st.base + "/3d/view?prdId=" + p.Id + "&pn=" + Store.urlEnc(number(p, sel));
        return result(true, "", StubServer.GSON.toJson(m("URL", url)));
    }

    /** The page the 3D URL opens. */
    String page3d(int prdId, String pn) {
        Product p = product(prdId);
        if (p == null || pn == null || parsePn(p, pn) == null) {
            return null;
        }
        String esc = pn.replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>3D " + esc + "</title></head><body>"
                + "<h2>" + p.Name + "</h2><p>型号 " + esc + "</p><img src=\"" + st.base + "/img/3d/" + Store.urlEnc(pn)
                + ".png\" width=\"240\"/><p>Model preview served by the stand-in server.</p></body></html>";
    }

    // ---- the configurator (GetModelMaster) ----

    /** A choice of type and parameter values. */
    static final class Sel {
        TypeDef type;
        final Map<String, Choice> choices = new LinkedHashMap<>();
        final List<String> notes = new ArrayList<>();
    }

    static final class Choice {
        final String code, selectData;
        final boolean spec;

        Choice(String code, String selectData, boolean spec) {
            this.code = code;
            this.selectData = selectData;
            this.spec = spec;
        }
    }

    /**
     * GetModelMaster (PN, Model {ProductID, TypeList, ProductQueryParamList [{ParamID, SelectData,
     * IsSpecOption}]}). An unknown PN is refused so the app asks again without it.
     */
    Map<String, Object> modelMaster(Req r) {
        JsonObject q = r.obj("Model");
        Product p = product(ji(q.get("ProductID"), 0));
        if (p == null) {
            throw new Fail("产品不存在");
        }
        Sel sel = select(p, r.s("PN"), q);
        return result(true, String.join("; ", sel.notes), selectType(p, sel));
    }

    /** The choice a request spells: the PN first, then TypeList and ProductQueryParamList on top. */
    Sel select(Product p, String pn, JsonObject q) {
        Family f = family(p);
        Sel sel = new Sel();
        if (pn != null && !pn.isEmpty()) {
            sel = parsePn(p, pn);
            if (sel == null) {
                throw new Fail("无法识别的型号: " + pn);
            }
        }
        JsonElement types = q.get("TypeList");
        if (types != null && types.isJsonArray() && types.getAsJsonArray().size() > 0) {
            String id = Store.str(types.getAsJsonArray().get(0));
            for (TypeDef t : f.Types) {
                if (t.TypeID.equals(id)) {
                    sel.type = t;
                }
            }
        }
        if (sel.type == null && f.Types.size() == 1) {
            sel.type = f.Types.get(0);
        }
        JsonElement list = q.get("ProductQueryParamList");
        for (JsonElement e : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            ParamDef pd = param(f, js(o, "ParamID"));
            if (pd == null) {
                continue;
            }
            String data = nz(js(o, "SelectData"));
            if (data.isEmpty()) {
                sel.choices.remove(pd.ParamID);
                continue;
            }
            Choice c = choose(pd, data, "true".equalsIgnoreCase(js(o, "IsSpecOption")));
            if (c == null) {
                sel.notes.add(pd.ParamDesc + " " + data + " 不可选，已忽略");
            } else {
                sel.choices.put(pd.ParamID, c);
            }
        }
        return sel;
    }

    private static ParamDef param(Family f, String id) {
        for (ParamDef pd : f.Params) {
            if (pd.ParamID.equals(id)) {
                return pd;
            }
        }
        return null;
    }

    /** A value sent for a parameter: an OptionID (N, S, K), a number or spec option (R), a number (F). */
    private static Choice choose(ParamDef pd, String data, boolean spec) {
        String vt = nz(pd.ParamValueType);
        if (vt.equals("R") || vt.equals("F")) {
            if (vt.equals("R") && spec && pd.ParamSpecOption != null && pd.ParamSpecOption.contains(data)) {
                return new Choice(data, data, true);
            }
            String code = numberCode(pd, data);
            return code == null ? null : new Choice(code, plain(data), false);
        }
        for (OptionDef o : pd.Options) {
            if (o.OptionID.equals(data)) {
                return new Choice(nz(o.OptionValue), o.OptionID, false);
            }
        }
        return null;
    }

    /** The code segment for a number: inside an option's range and a multiple of the precision; F pads to MaxLenght. */
    private static String numberCode(ParamDef pd, String text) {
        BigDecimal v = num(text);
        if (v == null) {
            return null;
        }
        boolean in = false;
        for (OptionDef o : pd.Options) {
            BigDecimal lo = num(o.OptionValue), hi = num(o.ToValue);
            in |= lo != null && hi != null && v.compareTo(lo) >= 0 && v.compareTo(hi) <= 0;
        }
        if (!in || (pd.ParamPrecision > 0 && v.remainder(BigDecimal.valueOf(pd.ParamPrecision)).signum() != 0)) {
            return null;
        }
        String code = plain(text);
        if ("F".equals(pd.ParamValueType) && pd.MaxLenght > 0) {
            if (code.contains(".") || code.length() > pd.MaxLenght) {
                return null;
            }
            while (code.length() < pd.MaxLenght) {
                code = "0" + code;
            }
        }
        return code;
    }

    private static String plain(String text) {
        BigDecimal v = num(text);
        return v == null ? text : v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }

    static BigDecimal num(String s) {
        try {
            return s == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Reads a complete model code back into a choice, or null when it is not one of this product's codes. */
    Sel parsePn(Product p, String pn) {
        List<TypeDef> types = new ArrayList<>(family(p).Types);
        Collections.sort(types, (a, b) -> nz(b.Suffix).length() - nz(a.Suffix).length());
        for (TypeDef t : types) {
            String code = p.Code + nz(t.Suffix);
            Sel sel = new Sel();
            sel.type = t;
            if (pn.startsWith(code) && parseFrom(family(p).Params, 0, pn, code.length(), sel)) {
                return sel;
            }
        }
        return null;
    }

    private static boolean parseFrom(List<ParamDef> params, int i, String pn, int pos, Sel sel) {
        if (i == params.size()) {
            return pos == pn.length();
        }
        ParamDef pd = params.get(i);
        String pre = nz(pd.Prefix), vt = nz(pd.ParamValueType);
        if (vt.equals("R") || vt.equals("F")) {
            if (pn.startsWith(pre, pos)) {
                int s = pos + pre.length(), e = s;
                while (e < pn.length() && (Character.isDigit(pn.charAt(e)) || pn.charAt(e) == '.')) {
                    e++;
                }
                for (int end = e; end > s; end--) {
                    String raw = pn.substring(s, end);
                    boolean spec = vt.equals("R") && pd.ParamSpecOption != null && pd.ParamSpecOption.contains(raw);
                    String code = spec ? raw : numberCode(pd, raw);
                    if (raw.equals(code)) {
                        sel.choices.put(pd.ParamID, new Choice(code, spec ? raw : plain(raw), spec));
                        if (parseFrom(params, i + 1, pn, end, sel)) {
                            return true;
                        }
                    }
                }
            }
        } else {
            for (OptionDef o : pd.Options) {
                String v = nz(o.OptionValue), seg = v.isEmpty() ? "" : pre + v;
                if (pn.startsWith(seg, pos)) {
                    sel.choices.put(pd.ParamID, new Choice(v, o.OptionID, false));
                    if (parseFrom(params, i + 1, pn, pos + seg.length(), sel)) {
                        return true;
                    }
                }
            }
        }
        sel.choices.remove(pd.ParamID);
        return false;
    }

    boolean complete(Product p, Sel sel) {
        return sel.type != null && sel.choices.size() == family(p).Params.size();
    }

    /** The model code; "[...]" stands in every segment not chosen yet. */
    String number(Product p, Sel sel) {
        StringBuilder sb = new StringBuilder(p.Code).append(sel.type == null ? "[类型]" : nz(sel.type.Suffix));
        for (ParamDef pd : family(p).Params) {
            Choice c = sel.choices.get(pd.ParamID);
            if (c == null) {
                sb.append(nz(pd.Prefix)).append('[').append(pd.ParamDesc).append(']');
            } else if (!c.code.isEmpty()) {
                sb.append(nz(pd.Prefix)).append(c.code);
            }
        }
        return sb.toString();
    }

    /** The SelectType answer: Para (types and parameters with SelectData), Codes (one per segment) and Number. */
    private Map<String, Object> selectType(Product p, Sel sel) {
        List<Object> types = new ArrayList<>();
        for (TypeDef t : family(p).Types) {
            types.add(m("TypeID", t.TypeID, "TypeCode", p.Code + nz(t.Suffix), "TypeDesc", nz(t.TypeDesc)));
        }
        List<Object> params = new ArrayList<>(), codes = new ArrayList<>();
        codes.add(m("ParameterId", "0", "Code", "TYPE", "Value", sel.type == null ? null : p.Code + nz(sel.type.Suffix),
                "Prefix", "", "Seq", 1, "isLastPatamter", false));
        List<ParamDef> defs = family(p).Params;
        for (int i = 0; i < defs.size(); i++) {
            ParamDef pd = defs.get(i);
            Choice c = sel.choices.get(pd.ParamID);
            boolean range = "R".equals(pd.ParamValueType) || "F".equals(pd.ParamValueType);
            List<Object> options = new ArrayList<>();
            for (OptionDef o : pd.Options) {
                BigDecimal cv = num(o.OptionValue);
                options.add(m("OptionID", o.OptionID, "OptionValue", nz(o.OptionValue), "OptionText", nz(o.OptionText),
                        "ToValue", range ? o.ToValue : null, "CompareValue", cv == null ? 0 : cv.doubleValue(), "IsSpecOption", false));
            }
            params.add(m("ParamID", pd.ParamID, "ParamName", pd.ParamName, "ParamDesc", pd.ParamDesc, "ParamType", "M",
                    "ParamValueType", pd.ParamValueType, "ParamPrecision", pd.ParamPrecision, "Precision", 0,
                    "ParamUnit", nz(pd.ParamUnit), "Prefix", nz(pd.Prefix), "Conver", "", "MaxLenght", pd.MaxLenght,
                    "SelectData", c == null ? null : c.selectData, "IsSpecOption", c != null && c.spec, "Seq", i + 2,
                    "NotShow", false, "ParamSpecOption", "R".equals(pd.ParamValueType) ? pd.ParamSpecOption : null,
                    "ProductOptions", options));
            // Spid is the separator the header draws before the segment's value.
            codes.add(m("ParameterId", pd.ParamID, "Code", pd.ParamName, "Value", c == null ? null : c.code,
                    "Prefix", nz(pd.Prefix), "Spid", nz(pd.Prefix).isEmpty() ? null : pd.Prefix,
                    "Seq", i + 2, "isLastPatamter", i == defs.size() - 1));
        }
        boolean done = complete(p, sel);
        return m("Number", number(p, sel), "IsMethodComplete", done, "IsDisplayPrice", done && !p.HidePrice,
                "TypeShow", sel.type == null ? "" : nz(sel.type.TypeDesc), "TypeIsSelect", sel.type != null,
                "Para", m("ProductParamList", params, "ProductTypeList", types,
                        "TypeSelectData", sel.type == null ? "" : sel.type.TypeID), "Codes", codes);
    }

    /** Whether a model code is one of the product's complete codes. */
    boolean validCode(Product p, String code) {
        return p != null && code != null && parsePn(p, code) != null;
    }
}
